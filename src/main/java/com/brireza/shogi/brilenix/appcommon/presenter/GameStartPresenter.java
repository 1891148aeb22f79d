/*
 * Drives the game-start screen. It installs a session listener that turns network events (game
 * conditions, start, rejection, errors and logout) into view updates. It also runs the search
 * flow: a version check, then a login, then a LOGIN message on the play connection. View work from
 * callbacks is posted to DelayedTaskQueue and skipped while view is null after onDestroy; a game
 * that starts then is kept in pendingStart and pendingSente, and onResume starts it. The GameState
 * searching flag is set when a search begins and cleared on logout, error, start, rejection, and a
 * failed check or login.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.NotifierHolder;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.Analytics;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.service.NetworkSession;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.brireza.shogi.brilenix.appcommon.player.NetworkPlayer;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient.LocalUserCallback;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient.UserCallback;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient.VoidCallback;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.view.GameStartView;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class GameStartPresenter extends BasePresenter {
    /**
     * Used for the connection check in the constructor and for fetchUser in onResume; the other
     * calls go through ApiClient.getInstance() directly.
     */
    public ApiClient accountApi = ApiClient.getInstance();
    /**
     * Set to null by onDestroy, and posted tasks and callbacks test it before touching the screen.
     * The no-user path of searchNetworkGame, onResume, showLocalUser and stopNetworkGame call it
     * directly, so they expect to run while the screen exists.
     */
    public GameStartView view;

    /**
     * Set when a network game is handed to the view; the next onResume that sees it refreshes the
     * user from the server and then clears it.
     */
    boolean gameStarted;

    /**
     * Marks a game that started while view was null; onResume starts it from these two fields and
     * clears the flag.
     */
    boolean pendingStart;
    boolean pendingSente;

    /**
     * Mode and parameter of the last search that passed the version check, reused by
     * onGameRejected to search again.
     */
    int searchMode;
    String searchParam;

    public GameStartPresenter(final GameStartView view) {
        this.view = view;

        // listen to network-related responses
        NetworkSession.SessionListener listener = new NetworkSession.SessionListener() {
            // Side given by the last onGameCondition, read later by onGameStarted when it creates
            // the player and starts the view.
            boolean sente;
            @Override
            public void onLogout() {
                Logger.info("canceled");
                GameState.setSearching(false);
                // Posted like onError, as the LOGOUT answer arrives on the connection's thread.
                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (GameStartPresenter.this.view != null) {
                            GameStartPresenter.this.view.hideSearching();
                        }
                    }
                }, 0);
            }

            @Override
            public void onError(int errorCode) {
                Logger.info("error");
                GameState.setSearching(false);

                // View calls are posted to the task queue instead of being made on the thread that
                // reports the error, and skipped once the screen is gone.
                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (GameStartPresenter.this.view != null) {
                            GameStartPresenter.this.view.hideSearching();
                            GameStartPresenter.this.view.showError(errorCode);
                        }
                    }
                }, 0);
            }

            @Override
            public void onGameCondition(Game game, boolean sente) {
                Logger.info("game condition is provided");
                this.sente = sente;
                NetworkSession session = NetworkSession.getInstance();
                String name = game.gameId;
                // A condition that arrives while no listener is installed on the session is
                // treated as an illegal state.
                if (session.listener == null) {
                    throw new IllegalStateException();
                }
                // Checking and setting acceptedGameId under the session lock means a game is
                // agreed to only once, even when the same condition arrives twice.
                synchronized (session) {
                    if (name.equals(session.acceptedGameId)) {
                        Logger.warn("game is already accepted...");
                        return;
                    }
                    session.acceptedGameId = name;
                }
                Analytics.logEvent("network_game_condition_accept", session.mode);
                // Play replies are routed to the session's callback before AGREE is sent with the
                // game id; for example, game id g1 sends "AGREE g1\n".
                session.client.setPlayCallback(session.clientCallback);
                session.client.sendPlayMessage("AGREE " + name + "\n");
            }

            @Override
            public void onGameStarted() {
                Logger.info("network game will start");

                // The network player is created with the opposite of sente, for example false when
                // sente is true.
                NetworkPlayer player = new NetworkPlayer(!sente);
                player.join();

                Logger.info("Start network game");
                GameState.setSearching(false);
                NotifierHolder.gameNotifier.dismissSearchingNotification();

                // The game start is notified when no activity is in the foreground.
                if (!OnlineStatus.getInstance().online.get()) {
                    NotifierHolder.gameNotifier.showGameStartNotification();
                }

                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (GameStartPresenter.this.view != null) {
                            // gameStarted makes the next onResume, after the game screen closes,
                            // fetch the user's data again.
                            gameStarted = true;
                            GameStartPresenter.this.view.hideSearching();
                            GameStartPresenter.this.view.startGame(1, sente);
                        } else {
                            // With no view to start the game, the side is stored and onResume
                            // starts the game later from these fields.
                            pendingStart = true;
                            pendingSente = sente;
                        }
                    }
                }, 0);
            }

            @Override
            public void onGameRejected() {
                Logger.info("game is rejected");

                // The flag is cleared first because searchNetworkGame returns at once while
                // searching; the retry then reuses the stored mode and parameter.
                GameState.setSearching(false);

                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        searchNetworkGame(searchMode, searchParam);
                    }
                }, 0);
            }
        };

        // Replaces any listener already on the shared session, so session events now reach this
        // presenter.
        NetworkSession.getInstance().listener = listener;

        // check if user is logged in
        if (accountApi.isConnected()) {
            acceptPendingGame();
        } else {
            // provide local user credentials
            final LocalUser localUser = UserSession.getCurrentUser();
            if (localUser != null) {
                ApiClient.getInstance().loginLocalUser(localUser, new ApiClient.LocalUserCallback() {
                    @Override
                    public void onLocalUser(LocalUser user) {
                        Logger.info("Login success");
                        UserSession.setLocal(user);
                        acceptPendingGame();
                    }

                    @Override
                    public void onError(int errorCode) {
                        Logger.warn("Login failed [" + errorCode + "]");
                        // The stored user is kept for name-only registrations and for error code
                        // 1; any other login failure clears the session.
                        if (!localUser.isNameOnlyRegistration() && errorCode != 1) {
                            UserSession.clear();
                        }
                    }
                });
            }
        }
    }

    /**
     * Replays the session's stored game condition and turn through the installed listener, so the
     * game is agreed to as if just received. Nothing happens unless GameState reports a game to
     * accept and both the condition and the listener exist.
     */
    static void acceptPendingGame() {
        if (GameState.hasGameToAccept()) {
            Logger.debug("There is a game to accept");
            NetworkSession session = NetworkSession.getInstance();
            if (session.gameCondition != null && session.listener != null) {
                session.listener.onGameCondition(session.gameCondition, session.yourTurn);
            }
        }
    }



    @Override
    public void onDestroy() {
        // Clearing view makes posted tasks skip the screen, and a game that starts afterwards goes
        // to pendingStart instead.
        view = null;
        super.onDestroy();
    }

    /**
     * Runs the search as a chain: a version check, then a login with the stored local user, then a
     * LOGIN message on the play connection. Each failure clears the searching flag and shows the
     * error.
     */
    public void searchNetworkGame(int mode, String param) {
        // check state
        if (GameState.isSearching()) {
            return;
        }

        final LocalUser localUser = UserSession.getCurrentUser();
        if (localUser == null) {
            // With no local user the search never starts and the searching flag stays false.
            view.showError(5);
            return;
        }

        // update state
        GameState.setSearching(true);

        if (view != null) {
            view.showSearching();
        }

        // check version
        ApiClient.getInstance().checkVersion(new VoidCallback() {
            @Override
            public void onSuccess() {
                Logger.info("version check ok");

                // These are stored only after the check passes, for the retry in onGameRejected.
                searchMode = mode;
                searchParam = param;

                ApiClient.getInstance().loginLocalUser(localUser, new LocalUserCallback() {
                    @Override
                    public void onLocalUser(LocalUser user) {
                        Logger.info("Login success");
                        NetworkSession session = NetworkSession.getInstance();
                        if (session.listener == null) {
                            throw new IllegalStateException();
                        }
                        session.mode = mode;
                        session.param = param;
                        ApiClient connection = session.client;
                        Analytics.logEvent("network_game_search_begin", session.mode);
                        connection.setPlayCallback(session.clientCallback);
                        // The LOGIN line carries the mode and, when present, the parameter: mode 2
                        // with "abc" sends "LOGIN 2 abc", and mode 2 with null sends "LOGIN 2".
                        int loginMode = session.mode;
                        String loginParam = session.param;
                        connection.sendPlayMessage(loginParam != null ? "LOGIN " + String.valueOf(loginMode) + " " + loginParam
                                : "LOGIN " + String.valueOf(loginMode));
                    }

                    @Override
                    public void onError(final int errorCode) {
                        Logger.warn("Login failed [" + errorCode + "]");
                        if (!localUser.isNameOnlyRegistration() && errorCode != 1) {
                            UserSession.clear();
                        }
                        // The search ends here, as when the version check fails.
                        GameState.setSearching(false);
                        DelayedTaskQueue.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.hideSearching();
                                    view.showError(errorCode);
                                }
                            }
                        }, 0);
                    }
                });
            }

            @Override
            public void onError(final int errorCode) {
                GameState.setSearching(false);

                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (view == null) {
                            return;
                        }
                        view.hideSearching();

                        // Code 6 shows the update prompt instead of a generic error; every other
                        // code goes to showError.
                        if (errorCode == 6) {
                            Logger.info("version check error = " + errorCode);
                            view.showUpdateRequired();

                        } else {
                            view.showError(errorCode);
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Takes one of three paths. A user who has never reached registration is sent there; a game
     * kept while the view was gone is started; otherwise the searching display and the user
     * display are refreshed.
     */
    public void onResume() {
        super.onResume();


        if (!GameState.store.isNavigatedToRegistration()) {
            view.openRegister();

        } else if (pendingStart) {
            // a network game started when the view wasn't available
            gameStarted = true;
            view.startGame(1, pendingSente);
            pendingStart = false;

        } else {
            if (GameState.isSearching()) {
                view.showSearching();
            }
            // Back from a started game, the user is fetched from the server so that changed data
            // shows. refreshView below shows the stored user first, and this callback updates the
            // display when the answer arrives.
            if (gameStarted) {
                final LocalUser user = UserSession.getCurrentUser();
                if (user != null) {
                    accountApi.fetchUser(user.getUid(), new UserCallback() {
                        @Override
                        public void onUser(User remoteUser) {
                            // A null remote user leaves the stored user unchanged, but that user
                            // is still shown.
                            if (remoteUser != null) {
                                user.apply(remoteUser);
                                UserSession.setLocal(user);

                                if (view != null) {
                                    view.reloadRecordList();
                                }
                            }

                            if (view != null) {
                                view.showUser(user.getName(), user.getGameClass(), !user.isNameOnlyRegistration());
                            }
                        }
                        @Override
                        public void onError(int errorCode) {
                            Logger.warn("errorCode = " + errorCode);
                        }});
                }
                // Cleared at once rather than in the callback, so only one fetch runs for each
                // started game.
                gameStarted = false;
            }

            // update display
            refreshView();
        }
    }

    /**
     * Shows a valid stored user, asks for user info when the stored user is invalid, and does
     * nothing when no user is stored.
     */
    public void showLocalUser() {
        // get user from storage
        LocalUser user = UserSession.getCurrentUser();
        if (user != null) {
            if (user.isValid()) {
                view.showUser(user.getName(), user.getGameClass(), !user.isNameOnlyRegistration());
            } else {
                view.showUserInfoDialog();
            }
        }
    }

    /**
     * Checks the version on every start. Only code 6 changes the screen, by posting the update
     * prompt; other failures are only logged.
     */
    @Override
    public void onStart() {
        super.onStart();

        ApiClient.getInstance().checkVersion(new VoidCallback() {
            @Override
            public void onSuccess() {
                Logger.info("version check ok");
            }

            @Override
            public void onError(final int errorCode) {
                Logger.info("version check error = " + errorCode);

                if (errorCode == 6) {
                    DelayedTaskQueue.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.showUpdateRequired();
                            }
                        }
                    }, 0);
                }
            }
        });
    }

    // update our UI to reflect the currently active user
    public void refreshView() {
        // A missing or invalid user resets the toolbar, so no earlier name stays on screen.
        if (view != null) {
            LocalUser user = UserSession.getCurrentUser();
            if (user != null && user.isValid()) {
                view.showUser(user.getName(), user.getGameClass(), !user.isNameOnlyRegistration());
            } else {
                view.resetToolbar();
            }
        }
    }

    /**
     * Hides the searching display at once and sends a logout only while a search runs; the
     * searching flag is not cleared here but by onLogout when it is called.
     */
    public void stopNetworkGame() {
        view.hideSearching();
        if (GameState.isSearching()) {
            NetworkSession.getInstance().logout();
        }
    }
}
