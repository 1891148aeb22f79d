// Stand-in for Firebase Auth's FirebaseAuth, in memory. The app reaches into its internals, which
// the SDK keeps under unreadable names and which are named here for what they do: api, the
// internal API that holds the accounts and runs the requests; authStateListeners; uiExecutor, the
// executor (main thread) they are called on; the inner class b, the requests' result callback;
// getToken(user, forceRefresh), behind FirebaseUser.getToken. Holds no anonymous class, so that
// the top-level class FirebaseAuth$1 keeps its name. reset() starts over with no accounts (tests).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.ed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final com.google.firebase.FirebaseApp app = new com.google.firebase.FirebaseApp();
    public List<AuthStateListener> authStateListeners = new CopyOnWriteArrayList<>();
    public ed api = new ed();
    /** Read through getCurrentUser(); tests set it. */
    public volatile FirebaseUser currentUser;
    public Executor uiExecutor = r -> new Handler(Looper.getMainLooper()).post(r);

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** Result callback of the requests: makes the signed-in user current and tells the listeners. */
    public class b {
        public void a(FirebaseUser user) {
            currentUser = user;
            for (AuthStateListener listener : authStateListeners) {
                uiExecutor.execute(new FirebaseAuth$1(FirebaseAuth.this, listener));
            }
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public static FirebaseAuth getInstance(com.google.firebase.FirebaseApp app) {
        return getInstance();
    }

    public com.google.firebase.FirebaseApp getApp() {
        return app;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** Forgets all accounts, the current user and the listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    /** The user's ID token, a new one when forced. */
    public com.google.android.gms.tasks.Task<GetTokenResult> getToken(FirebaseUser user, boolean forceRefresh) {
        com.google.android.gms.tasks.Task<GetTokenResult> task = new com.google.android.gms.tasks.Task<>();
        task.complete(new GetTokenResult(api.token(user.getUid(), forceRefresh)), null);
        return task;
    }
}
