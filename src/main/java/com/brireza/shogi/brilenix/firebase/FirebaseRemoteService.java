/*
 * Implements the game's ApiClient on top of Firebase: FirebaseAuth sign-in, realtime subscriptions
 * and one-shot reads on the game database, and delegation of clan, play and version calls to
 * clientImpl. The single shared instance keeps one app callback per subscription (live games, a
 * watched game, global chat, clan chat and the clan list). Each fixed Firebase listener object
 * reads its field only when an event arrives, so setters swap callbacks, and stop methods remove
 * the listener from the path it was added to. Logins run as a chain: sign-in, then
 * TokenLoginListener, then UserPrivateTokenListener's token write, game server login and
 * fetchUser, which finally sets loggedIn. Failures of FirebaseAuth calls are mapped to numeric
 * codes and posted through DelayedTaskQueue.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.brireza.shogi.brilenix.model.entity.ChatItemExtension;
import com.google.android.gms.internal.ed;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuth$1;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.ValueEventListener;

import java.util.UUID;

public final class FirebaseRemoteService extends ApiClient {
    /**
     * Number of newest global chat messages, ordered by timeMillis, that the chat subscription
     * delivers; setClanChatListener uses its own literal limit of 100.
     */
    private static final int MAX_CHAT_ITEMS = 50;
    /**
     * Size of the clan list window; setClanListListener and stopClanList both build their
     * limitToLast query with this value.
     */
    private static final int MAX_CLANS = 100;

    /**
     * Created eagerly at class load; getInstance always returns this one object, so all listener
     * fields are shared by every caller.
     */
    private static FirebaseRemoteService instance = new FirebaseRemoteService();

    /**
     * Callback for the lives node subscription, read by livesEventListener on each event;
     * stopLiveGames sets it to null, after which events are dropped.
     */
    private GameRecordListener livesListener;
    /**
     * Callback for the game watched through watchGame; gameEventListener reads it at event time,
     * whatever path the event came from.
     */
    private GameRecordListener gameListener;
    /**
     * Callback for global chat additions; stopChat clears it so later events are ignored.
     */
    private ChatItemCallback globalChatListener;
    /**
     * Callback for additions to the subscribed clan chat; this one field serves whichever clan
     * setClanChatListener registered last.
     */
    private ChatItemCallback clanChatListener;
    /**
     * Receives clan additions and removals from the clan list query set up in setClanListListener.
     */
    private ClanListListener clanListener;
    /**
     * Set true only by UserPrivateTokenListener, in the same package, once the whole login chain
     * succeeds; disconnect sets it false and isConnected returns it.
     */
    boolean loggedIn;
    /**
     * Last auth state handled by loginLocalUser: each call resets it to 0, then 1 means signed in
     * and 2 signed out; it is read and written only while holding this object's lock.
     */
    private int authState = 0; // initial state

    private FirebaseRemoteService() {}

    /**
     * Forwards each child added, changed or removed under the lives node as a GameRecord; a null
     * snapshot, data that does not convert, or a null livesListener drops the event with no
     * report.
     */
    private final com.google.firebase.database.ChildEventListener livesEventListener = new com.google.firebase.database.ChildEventListener() {
        @Override
        public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                GameRecord record = dataSnapshot.getValue(GameRecord.class);
                if (record != null && livesListener != null) {
                    livesListener.onRecordAdded(record);
                }
            }
        }

        @Override
        public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                GameRecord record = dataSnapshot.getValue(GameRecord.class);
                if (record != null && livesListener != null) {
                    livesListener.onRecordUpdated(record);
                }
            }
        }

        @Override
        public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                GameRecord record = dataSnapshot.getValue(GameRecord.class);
                if (record != null && livesListener != null) {
                    livesListener.onRecordRemoved(record);
                }
            }
        }
    };

    /**
     * Reports the watched game node: an existing node that converts becomes onRecordUpdated, a
     * missing node becomes onRecordRemoved(null), and an existing node that fails to convert is
     * ignored.
     */
    private final ValueEventListener gameEventListener = new ValueEventListener() {
        @Override
        public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
            if (dataSnapshot.exists()) {
                GameRecord record = dataSnapshot.getValue(GameRecord.class);
                if (record != null && gameListener != null) {
                    gameListener.onRecordUpdated(record);
                }
            } else if (gameListener != null) {
                gameListener.onRecordRemoved(null);
            }
        }

        @Override
        public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
            // A cancelled subscription is only logged; gameListener is not told that updates have
            // stopped.
            Logger.debug(databaseError.toString());
        }
    };

    /**
     * Only additions reach globalChatListener; edited or deleted messages are not reported. With
     * the limited query from setChatListener, messages already in the window also arrive here as
     * additions when the listener is registered.
     */
    private final com.google.firebase.database.ChildEventListener globalChatEventListener = new com.google.firebase.database.ChildEventListener() {
        @Override
        public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot) {
            final ChatItemExtension extension = dataSnapshot.getValue(ChatItemExtension.class);
            if (globalChatListener != null) {
                globalChatListener.onChat(extension);
            }
        }

        @Override
        public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {

        }
    };

    /**
     * Same handling as the global chat listener, for the clan chat node registered in
     * setClanChatListener.
     */
    private final com.google.firebase.database.ChildEventListener clanChatEventListener = new com.google.firebase.database.ChildEventListener() {
        @Override
        public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot) {
            final ChatItemExtension extension = dataSnapshot.getValue(ChatItemExtension.class);
            if (clanChatListener != null) {
                clanChatListener.onChat(extension);
            }
        }

        @Override
        public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {

        }
    };

    /**
     * Clan additions and removals are passed on as Clan values; changes to an existing clan are
     * ignored.
     */
    private final com.google.firebase.database.ChildEventListener clanEventListener = new com.google.firebase.database.ChildEventListener() {
        @Override
        public void onChildAdded(com.google.firebase.database.DataSnapshot dataSnapshot) {
            if (clanListener != null) {
                clanListener.onClanAdded(dataSnapshot.getValue(Clan.class));
            }
        }

        @Override
        public void onChildChanged(com.google.firebase.database.DataSnapshot dataSnapshot) {

        }

        @Override
        public void onChildRemoved(com.google.firebase.database.DataSnapshot dataSnapshot) {
            if (clanListener != null) {
                clanListener.onClanRemoved(dataSnapshot.getValue(Clan.class));
            }
        }
    };

    // connection-related database errors (-24, -4) are reported as 1, everything else as 0
    private static int toErrorCode(com.google.firebase.database.DatabaseError databaseError) {
        // Example: a database error with code -4 returns 1, while a code of -3 falls to the
        // default and returns 0.
        switch (databaseError.getCode()) {
            case -24:
            case -4:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Signs in Firebase user with the given credential.
     * @param credential credential
     * @param callback callback for login input
     */
    private void signInWithCredential(final com.google.firebase.auth.AuthCredential credential, final LocalUserCallback callback) {
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // firebase side login
        com.google.android.gms.common.internal.Preconditions.checkNotNull(credential);
        com.google.android.gms.tasks.Task task;
        // Email credentials carry two values and use the same sign-in call as loginUser; every
        // other credential type goes through the generic request.
        if (com.google.firebase.auth.EmailAuthCredential.class.isAssignableFrom(credential.getClass())) {
            com.google.firebase.auth.EmailAuthCredential ec = (com.google.firebase.auth.EmailAuthCredential) credential;
            task = firebaseAuth.api.a(firebaseAuth.getApp(), ec.email, ec.password, firebaseAuth.new b());
        } else {
            ed api = firebaseAuth.api;
            com.google.firebase.FirebaseApp app = firebaseAuth.getApp();
            FirebaseAuth.b resultCallback = firebaseAuth.new b();
            task = api.b(ed.a(new ed.e(credential).a(app).a(resultCallback)));
        }
        // On success the chain continues in TokenLoginListener with the signed-in FirebaseUser,
        // and the callback is not called from this method on that path.
        task.addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                if (task.isSuccessful()) {
                    // log in succeeded
                    Logger.debug("Log in to Firebase");
                    FirebaseUser firebaseUser = task.getResult().getUser();
                    // The FirebaseAuth used for the token request is taken from the signed-in
                    // user's own app rather than the default instance fetched at the top of the
                    // method.
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(firebaseUser.getApp());
                    firebaseAuth.getToken(firebaseUser, false) // get token
                            .addOnCompleteListener(new TokenLoginListener(FirebaseRemoteService.this, callback, firebaseUser));
                } else {
                    Logger.debug("Failed to log in to Firebase");
                    try {
                        // The task failure is rethrown so that the catch order selects the error
                        // code: an invalid user gives 3, invalid credentials 4, no network 1, others 0.
                        Exception exception = task.getException();
                        // If getException returned null, exception.toString() throws
                        // NullPointerException inside the try, and the last catch turns it into
                        // UnknownErrorRunnable with code 0.
                        Logger.error(exception.toString());
                        throw exception;
                    } catch (com.google.firebase.auth.FirebaseAuthInvalidUserException e) {
                        // Each failure is posted with zero delay, so the callback runs from
                        // DelayedTaskQueue rather than inside this completion callback.
                        DelayedTaskQueue.getInstance().post(new InvalidUserRunnable(FirebaseRemoteService.this, callback), 0L);
                    } catch (com.google.firebase.auth.FirebaseAuthInvalidCredentialsException e) {
                        DelayedTaskQueue.getInstance().post(new InvalidCredentialRunnable(FirebaseRemoteService.this, callback), 0L);
                    } catch (com.google.firebase.FirebaseNetworkException e) {
                        DelayedTaskQueue.getInstance().post(new NetworkFailureRunnable(FirebaseRemoteService.this, callback), 0L);
                    } catch (Exception e) { // unknown error
                        DelayedTaskQueue.getInstance().post(new UnknownErrorRunnable(FirebaseRemoteService.this, callback), 0L);
                    }
                }
            }
        });
    }

    /**
     * Shared by fetchLiveGame and fetchGameRecord: it puts the id into the url's single %s and
     * reads that node once. A missing node or data that is not a GameRecord gives error 7, and a
     * cancelled read gives toErrorCode's 1 or 0. Example: fetchGameRecord with id g1 reads the
     * records/g1 node.
     */
    private void fetchRecord(String url, final String id, final GameRecordCallback callback) {
        // Checked before formatting because String.format would turn a null id into the text null
        // and query a node with that name.
        if (id == null || callback == null) {
            throw new IllegalArgumentException("there is invalid argument(s)");
        }
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format(url, id)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    GameRecord record = dataSnapshot.getValue(GameRecord.class);
                    if (record != null) {
                        callback.onRecord(record);
                    } else {
                        Logger.error("data is not game record format");
                        callback.onError(7);
                    }
                } else {
                    Logger.error("No record data [ID = " + id + "]");
                    callback.onError(7);
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                Logger.debug(databaseError.toString());
                callback.onError(toErrorCode(databaseError));
            }
        });
    }

    public static FirebaseRemoteService getInstance() {
        return instance;
    }

    @Override
    public void watchGame(final String gameId, final GameRecordListener listener) {
        // Only gameId is checked; a null listener is stored, and gameEventListener's null checks
        // then drop every event.
        if (gameId == null) {
            throw new IllegalArgumentException("gameId and lister cannot be null");
        }
        // gameEventListener is one shared object, so replacing gameListener also redirects events
        // from any earlier game path still registered; call unwatchGame with the previous id to
        // stop those.
        gameListener = listener;
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/lives/%s", gameId)).addValueEventListener(gameEventListener);
    }

    @Override
    public void stopChat() {
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/global_chats").removeEventListener(globalChatEventListener);
        // Clearing the field after removal means an event that still reaches
        // globalChatEventListener is dropped by its null check.
        globalChatListener = null;
    }

    @Override
    public void stopClanList() {
        // Builds the same limitToLast(MAX_CLANS) query on the clans node as setClanListListener;
        // clanListener itself is left set.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/clans").limitToLast(MAX_CLANS).removeEventListener(clanEventListener);
    }

    @Override
    public void fetchUser(final String uid, final UserCallback callback) {
        if (uid == null || callback == null) {
            throw new IllegalArgumentException("uid and callback cannot be null");
        }

        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/users/%s", uid)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    User user = dataSnapshot.getValue(User.class);
                    if (user != null) {
                        callback.onUser(user);
                    } else {
                        Logger.error("data is not user format");
                        callback.onUser(null);
                    }
                } else {
                    Logger.error("No user");
                    callback.onUser(null);
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                Logger.debug(databaseError.toString());
                callback.onUser(null);
            }
        });
    }

    @Override
    public void setLiveGamesListener(GameRecordListener listener) {
        // The listener is stored before the child listener is attached; passing null leaves the
        // subscription active but drops each event.
        livesListener = listener;
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/lives").addChildEventListener(livesEventListener);
    }

    @Override
    public void joinClan(String uid, String clanId, final VoidCallback callback) {
        // Only the ids are checked; the callback is passed to clientImpl unchanged.
        if (uid == null || clanId == null) {
            throw new IllegalArgumentException();
        }
        clientImpl.joinClan(uid, clanId, callback);
    }

    @Override
    public void fetchLiveGame(String gameId, GameRecordCallback callback) {
        // Reads the lives node for this id through fetchRecord, while fetchGameRecord reads the
        // records node instead.
        fetchRecord("https://game-db.example/lives/%s", gameId, callback);
    }

    @Override
    public void checkVersion(final VoidCallback callback) {
        // Version checks, play message callbacks, outgoing play messages and heartbeats all go to
        // clientImpl, not to Firebase.
        clientImpl.checkVersion(callback);
    }

    @Override
    public void setPlayCallback(StringCallback callback) {
        clientImpl.setPlayCallback(callback);
    }

    @Override
    public void sendPlayMessage(String message) {
        clientImpl.sendPlayMessage(message);
    }

    @Override
    public void fetchGameRecord(String gameId, GameRecordCallback callback) {
        fetchRecord("https://game-db.example/records/%s", gameId, callback);
    }

    @Override
    public void setChatListener(ChatItemCallback listener) {
        globalChatListener = listener;
        // Registration first delivers the newest MAX_CHAT_ITEMS (50) existing messages by
        // timeMillis through onChildAdded, and then each new one as it is added.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/global_chats").orderByChild("timeMillis").limitToLast(MAX_CHAT_ITEMS).addChildEventListener(globalChatEventListener);
    }

    @Override
    public void createUser(String email, String password, final VoidCallback callback) {
        // A null callback is rejected up front, so the posted runnables below can call it without
        // a check.
        if (email == null || password == null || callback == null) {
            throw new IllegalArgumentException();
        }
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(email);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(password);
        ed api = firebaseAuth.api;
        com.google.firebase.FirebaseApp app = firebaseAuth.getApp();
        FirebaseAuth.b resultCallback = firebaseAuth.new b();
        // Success only posts onSuccess: no token is fetched, no LocalUser is built and loggedIn is
        // unchanged, so a login call has to follow before the game server is reached.
        api.b(ed.a(new ed.a(email, password).a(app).a(resultCallback))).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                if (task.isSuccessful()) {
                    Logger.info("Successfully created user account with uid: " + task.getResult().getUser().getUid());
                    // Posted with zero delay so that, as for every failure below, the callback
                    // runs from DelayedTaskQueue.
                    DelayedTaskQueue.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    }, 0L);
                } else {
                    try {
                        // Catch order sets the error code: a weak password gives 8, other invalid
                        // credentials 9, a taken email 2, a network failure 1, anything else 0.
                        throw task.getException();
                    } catch (com.google.firebase.auth.FirebaseAuthWeakPasswordException e) {
                        // FirebaseAuthWeakPasswordException extends
                        // FirebaseAuthInvalidCredentialsException, so this clause has to stay
                        // ahead of the next one; Java rejects a catch for a subclass placed after
                        // its superclass.
                        Logger.error("Password is weak");
                        DelayedTaskQueue.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(8);
                            }
                        }, 0L);
                    } catch (com.google.firebase.auth.FirebaseAuthInvalidCredentialsException e) {
                        Logger.error("Invalid email");
                        DelayedTaskQueue.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(9);
                            }
                        }, 0L);
                    } catch (com.google.firebase.auth.FirebaseAuthUserCollisionException e) {
                        Logger.error("Password is weak");
                        DelayedTaskQueue.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(2);
                            }
                        }, 0L);
                    } catch (com.google.firebase.FirebaseNetworkException e) {
                        DelayedTaskQueue.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(1);
                            }
                        }, 0L);
                    } catch (Exception e) {
                        // Also reached when getException returns null, because throwing null
                        // raises NullPointerException.
                        DelayedTaskQueue.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onError(0);
                            }
                        }, 0L);
                    }
                }
            }
        });
    }

    @Override
    public void loginWithGoogle(String token, final LocalUserCallback callback) {
        // A GoogleAuthCredential is not an EmailAuthCredential, so signInWithCredential takes its
        // generic request branch; loginWithFacebook does the same with a FacebookAuthCredential.
        signInWithCredential(new com.google.firebase.auth.GoogleAuthCredential(token), callback);
    }

    @Override
    public void loginWithFacebook(String token, final LocalUserCallback callback) {
        signInWithCredential(new com.google.firebase.auth.FacebookAuthCredential(token), callback);
    }

    @Override
    public void loginUser(String email, String password, final LocalUserCallback callback) {
        // Repeats the email branch and the completion handling of signInWithCredential, so the
        // error codes (3, 4, 1, 0) match those of that method.
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        // firebase side login
        com.google.android.gms.common.internal.Preconditions.checkNotNull(email);
        com.google.android.gms.common.internal.Preconditions.checkNotNull(password);
        firebaseAuth.api.a(firebaseAuth.getApp(), email, password, firebaseAuth.new b()).addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<com.google.firebase.auth.AuthResult>() {
            @Override
            public void onComplete(com.google.android.gms.tasks.Task<com.google.firebase.auth.AuthResult> task) {
                if (task.isSuccessful()) {
                    // log in succeeded
                    Logger.debug("Log in to Firebase");
                    FirebaseUser firebaseUser = task.getResult().getUser();
                    FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(firebaseUser.getApp());
                    firebaseAuth.getToken(firebaseUser, false) // get token
                            .addOnCompleteListener(new TokenLoginListener(FirebaseRemoteService.this, callback, firebaseUser));
                } else {
                    Logger.debug("Failed to log in to Firebase");
                    try {
                        // As in signInWithCredential, a null exception fails at toString() and
                        // ends in the last catch with code 0.
                        Exception exception = task.getException();
                        Logger.error(exception.toString());
                        throw exception;
                    } catch (com.google.firebase.auth.FirebaseAuthInvalidUserException e) {
                        DelayedTaskQueue.getInstance().post(new InvalidUserRunnable(FirebaseRemoteService.this, callback), 0L);
                    } catch (com.google.firebase.auth.FirebaseAuthInvalidCredentialsException e) {
                        DelayedTaskQueue.getInstance().post(new InvalidCredentialRunnable(FirebaseRemoteService.this, callback), 0L);
                    } catch (com.google.firebase.FirebaseNetworkException e) {
                        DelayedTaskQueue.getInstance().post(new NetworkFailureRunnable(FirebaseRemoteService.this, callback), 0L);
                    } catch (Exception e) { // unknown error
                        DelayedTaskQueue.getInstance().post(new UnknownErrorRunnable(FirebaseRemoteService.this, callback), 0L);
                    }
                }
            }
        });
    }

    @Override
    public void sendChat(ChatItem item, final VoidCallback callback) {
        // The ChatItem is wrapped in ChatItemExtension, the type that both chat listeners read
        // back.
        final ChatItemExtension extension = new ChatItemExtension(item);

        // push() writes under a newly generated child key. The completion calls the callback
        // directly: onSuccess when there is no error, otherwise toErrorCode's 1 or 0.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/global_chats").push().setValue(extension, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(com.google.firebase.database.DatabaseError e) {
                if (e == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(toErrorCode(e));
                }
            }
        });
    }

    @Override
    public void sendClanChat(String clanId, ChatItem item, final VoidCallback callback) {
        // Checked before formatting so that a null id does not become a node named null; messages
        // go to the clan chat node that setClanChatListener reads for this id.
        if (clanId == null) {
            throw new IllegalArgumentException();
        }
        final ChatItemExtension extension = new ChatItemExtension(item);

        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/clan_chats/%s", clanId)).push().setValue(extension, new com.google.firebase.database.DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(com.google.firebase.database.DatabaseError e) {
                if (e == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(toErrorCode(e));
                }
            }
        });
    }

    @Override
    public void stopClanChat(String clanId) {
        if (clanId == null) {
            throw new IllegalArgumentException("clanId cannot be null");
        }
        // The path must equal the one used in setClanChatListener for the listener to be removed.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/clan_chats/%s", clanId)).removeEventListener(clanChatEventListener);
        // Clearing the field after removal means any event that still reaches
        // clanChatEventListener is dropped by its null check.
        clanChatListener = null;
    }

    @Override
    public void loginLocalUser(final LocalUser user, final LocalUserCallback callback) {
        if (user == null) {
            throw new IllegalArgumentException("user and callback cannot be null");
        }
        synchronized (this) {
            // Reset to 0 so that the first callback after this call, reporting 1 or 2, differs
            // from it and is processed.
            authState = 0;
        }
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        FirebaseAuth.AuthStateListener authStateListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth auth) {
                // The listener removes itself first, so each call handles at most one auth state
                // callback.
                firebaseAuth.authStateListeners.remove(this);
                // getCurrentUser() is non-null when a user is signed in, which gives state 1;
                // otherwise state is 2.
                final int state = auth.getCurrentUser() != null ? 1 : 2;
                synchronized (FirebaseRemoteService.this) {
                    // Example: two quick calls both reset authState to 0; the first listener
                    // stores 1, and the second, also seeing 1, logs a warning and returns here
                    // without ever calling its own callback.
                    if (state == authState) {
                        Logger.warn("auth state remains the same: " + state);
                        return;
                    }
                    authState = state;
                }
                if (state == 1) {
                    Logger.info("firebase login success");
                    // The node path uses the LocalUser's uid and the write stores its existing
                    // token; UserPrivateTokenListener then does the game server login and the
                    // profile fetch.
                    com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/user_privates/%s", user.getUid()))
                            .child("token").setValue(user.getToken(), new UserPrivateTokenListener(FirebaseRemoteService.this, user, callback));
                } else {
                    DelayedTaskQueue.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(0);
                        }
                    }, 0L);
                }
            }
        };
        // The listener goes into authStateListeners before the uiExecutor task built with it runs,
        // and takes itself out again in its first callback.
        firebaseAuth.authStateListeners.add(authStateListener);
        firebaseAuth.uiExecutor.execute(new FirebaseAuth$1(firebaseAuth, authStateListener));
    }

    @Override
    public void createUserWithRandomPassword(final String email, final VoidCallback callback) {
        // randomUUID().toString() is a 36-character hyphenated string, so the password is never
        // null and createUser's checks only concern email and callback.
        final String password = UUID.randomUUID().toString();
        // A fresh random UUID is passed as the password of createUser on every call.
        createUser(email, password, callback);
    }

    @Override
    public void setClanListListener(ClanListListener listener) {
        // Unlike the other subscription setters, a null listener is rejected here.
        if (listener == null) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        clanListener = listener;
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/clans").limitToLast(MAX_CLANS).addChildEventListener(clanEventListener);
    }

    @Override
    public void updateName(String uid, String token, String name, VoidCallback callback) {
        // Name and clan membership updates go straight to clientImpl, with no argument checks in
        // this class.
        clientImpl.updateName(uid, token, name, callback);
    }

    @Override
    public void leaveClan(String uid, String clanId, VoidCallback callback) {
        clientImpl.leaveClan(uid, clanId, callback);
    }

    @Override
    public void fetchClan(final String clanId, final ClanCallback callback) {
        if (clanId == null) {
            throw new IllegalArgumentException();
        }
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/clans/%s", clanId)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    Clan clan = dataSnapshot.getValue(Clan.class);
                    if (clan != null) {
                        callback.onClan(clan);
                    } else {
                        callback.onError(0);
                    }
                } else {
                    callback.onError(0);
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError databaseError) {
                callback.onError(toErrorCode(databaseError));
            }
        });
    }

    @Override
    public void sendPasswordResetEmail(final String email, final VoidCallback callback) {
        // Requests the reset mail; PasswordResetListener turns the task into onSuccess or
        // onError(0), both posted through DelayedTaskQueue.
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        com.google.android.gms.common.internal.Preconditions.checkNotNull(email);
        ed api = firebaseAuth.api;
        com.google.firebase.FirebaseApp app = firebaseAuth.getApp();
        api.b(ed.a(new ed.d(email).a(app))).addOnCompleteListener(new PasswordResetListener(this, callback));
    }

    @Override
    public void changePassword(String email, String password, String newPassword, VoidCallback callback) {
        // Sends the email, the current and the new password in one request; completion goes
        // through the same PasswordResetListener, so every failure, whatever its cause, is
        // reported as 0.
        final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        firebaseAuth.api.b(ed.a(new ed.UpdatePassword(email, password, newPassword).a(firebaseAuth.getApp())))
                .addOnCompleteListener(new PasswordResetListener(this, callback));
    }

    @Override
    public void createClan(String uid, String name, String introduction, VoidCallback callback) {
        clientImpl.createClan(uid, name, introduction, callback);
    }

    @Override
    public void disconnect() {
        // Only clears loggedIn; Firebase subscriptions and the FirebaseAuth session are left as
        // they are.
        loggedIn = false;
    }

    @Override
    public void connect() {
        // Only clears clientImpl's pending state; loggedIn stays false until a login chain
        // completes.
        clientImpl.clearPending();
    }

    @Override
    public boolean isConnected() {
        // True from the end of a successful login chain until disconnect; connect alone never
        // makes it true.
        return loggedIn;
    }
    @Override
    public void stopLiveGames() {
        // Removed from the lives reference it was added to in setLiveGamesListener; the field is
        // cleared afterwards so late events are dropped.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl("https://game-db.example/lives").removeEventListener(livesEventListener);
        livesListener = null;
    }

    @Override
    public void unwatchGame(String gameId) {
        // Removes gameEventListener from the same lives/%s path it was added to in
        // watchGame.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/lives/%s", gameId)).removeEventListener(gameEventListener);
        // Clearing the field silences every path gameEventListener may still be registered on, not
        // only this gameId.
        gameListener = null;
    }

    @Override
    public void sendHeartbeat(String gameId) {
        clientImpl.sendHeartbeat(gameId);
    }

    @Override
    public void setClanChatListener(String clanId, final ChatItemCallback listener) {
        if (clanId == null) {
            throw new IllegalArgumentException("clanId cannot be null");
        }

        clanChatListener = listener;
        // One clanChatListener field and one listener object serve every clan, so call
        // stopClanChat with the previous id before switching, or that clan's messages keep
        // reaching the new listener. The newest 100 messages by timeMillis arrive first as
        // additions.
        com.google.firebase.database.FirebaseDatabase.getInstance().getReferenceFromUrl(String.format("https://game-db.example/clan_chats/%s", clanId))
                .orderByChild("timeMillis").limitToLast(100).addChildEventListener(clanChatEventListener);
    }

    @Override
    public long getLastActivityTime() {
        // Reads clientImpl's lastActivityTime field directly instead of going through a method.
        return clientImpl.lastActivityTime;
    }
}
