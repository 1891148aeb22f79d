/*
 * Turns text messages and errors from the ApiClient play connection into session fields and
 * SessionListener callbacks. clientCallback passes each message to handleMessage, and on error 5
 * logs the stored user in again before reporting an error code to the listener. handleMessage
 * sorts a message by its prefix; a game summary builds the pending Game under the instance lock,
 * while START and REJECT clear the pending flag in GameState. The singleton is created lazily, and
 * logout installs clientCallback as the client's play callback before sending LOGOUT.
 */
package com.brireza.shogi.brilenix.appcommon.service;

import com.brireza.shogi.brilenix.appcommon.model.session.Analytics;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Game;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.util.CsaNotation;

public final class NetworkSession {
    private static NetworkSession instance;

    /**
     * The ApiClient singleton is taken once, so client stays fixed for this session.
     */
    private NetworkSession() {
        client = ApiClient.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NetworkSession getInstance() {
        if(instance == null) {
            instance = new NetworkSession();
        }
        return instance;
    }

    /**
     * Each call site checks listener for null first, so events are dropped while no listener is
     * set.
     */
    public interface SessionListener {
        void onLogout();
        void onError(int errorCode);
        void onGameCondition(Game game, boolean yourTurn);
        void onGameStarted();
        void onGameRejected();
    }

    public final ApiClient client;

    public final ApiClient.StringCallback clientCallback = new ApiClient.StringCallback() {
        @Override
        public void onString(String message) {
            handleMessage(message);
        }

        @Override
        public void onError(final int errorCode) {
            Logger.debug("PlayCallback errorCode = " + errorCode);
            // Error 5 means the play call was not authenticated; the stored user is logged in
            // again, but the failed operation is not repeated.
            if (errorCode == 5) {
                Logger.debug("Not authenticated");
                final LocalUser user = UserSession.getCurrentUser();
                if (user != null) {
                    ApiClient.getInstance().loginLocalUser(user, new ApiClient.LocalUserCallback() {
                        @Override
                        public void onLocalUser(LocalUser sessionUser) {
                            Logger.debug("Login success, but the original operation has failed!");
                            // Login worked but the original call is lost, so the listener still
                            // gets error 0.
                            if (listener != null) {
                                listener.onError(0);
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            Logger.debug("Login failed [" + errorCode + "]");
                            // A name-only user keeps the session on any failure; others keep it
                            // only on error 1, and any other code clears UserSession.
                            if (!user.isNameOnlyRegistration()) {
                                switch (errorCode) {
                                    case 1:
                                        break;
                                    default:
                                        UserSession.clear();
                                }
                            }
                            if (listener != null) {
                                listener.onError(errorCode);
                            }
                        }
                    });
                } else {
                    // login required
                    if (listener != null) {
                        // With no stored user, the same code 5 is passed on.
                        listener.onError(5);
                    }
                }
            } else {
                if (listener != null) {
                    // Every error code other than 5 is reported as 1.
                    listener.onError(1);
                }
            }
        }
    };

    /**
     * A null message gets type -1 and is only logged.
     */
    public void handleMessage(String message) {
        // 0: LOGIN, 1: LOGOUT, 2: game summary, 3: START, 4: REJECT, -1: other
        final int messageType;
        if (message != null) {
            if (message.startsWith("LOGIN")) {
                messageType = 0;
            } else if (message.startsWith("LOGOUT")) {
                messageType = 1;
            } else if (message.startsWith("BEGIN Game_Summary")) {
                messageType = 2;
            } else if (message.startsWith("START")) {
                messageType = 3;
            } else if (message.startsWith("REJECT")) {
                messageType = 4;
            } else {
                messageType = -1;
            }
        } else {
            messageType = -1;
        }
        switch (messageType) {
            case 0:
                boolean failed = true;
                // Only a line starting with LOGIN: and containing OK counts as success, which
                // triggers no callback; for example LOGIN:name OK passes, a bare LOGIN fails and
                // reports error 1.
                if (message != null && message.startsWith("LOGIN:")) {
                    failed = false;
                    if (!message.contains("OK")) {
                        // incorrect password or another failure
                        failed = true;
                    }
                }
                if (failed) {
                    Logger.debug("Login failed");
                    if (listener != null) {
                        listener.onError(1);
                    }
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onLogout();
                }
                break;
            case 2:
                // A summary whose Game_ID equals the current gameCondition only logs and skips the
                // callback.
                String gameId = CsaNotation.textAfter(message, "Game_ID:");
                final Game condition;
                final boolean turn;
                // The lock keeps gameCondition, timeControl and yourTurn consistent with each
                // other and with isAcceptedGame.
                synchronized (this) {
                    if (gameCondition == null || !gameId.equals(gameCondition.gameId)) {
                        String senteName = CsaNotation.textAfter(message, "Name+:");
                        String goteName = CsaNotation.textAfter(message, "Name-:");
                        String tc = CsaNotation.textAfter(message, "Time_Control:");
                        // Throws NumberFormatException unless the Time_Control text is a plain
                        // integer; gameCondition then keeps its previous value.
                        timeControl = Integer.parseInt(tc);
                        gameCondition = new Game(gameId, senteName, goteName, timeControl);

                        String timeoutStr = CsaNotation.textAfter(message, "Connection_Timeout:");
                        // The Connection_Timeout value is stored into the game's connectionTimeout
                        // field.
                        gameCondition.connectionTimeout = Integer.valueOf(timeoutStr);
                        // True only if the summary contains Your_Turn:+; any other value, such as
                        // Your_Turn:-, gives false.
                        yourTurn = message.contains("Your_Turn:+");

                        // Marks a game awaiting acceptance; START or REJECT clears the flag.
                        GameState.setHasGameToAccept(true);
                        Analytics.logEvent("network_game_condition_provided", timeControl);
                        condition = gameCondition;
                        turn = yourTurn;
                    } else {
                        Logger.verbose("Received the same game condition");
                        break;
                    }
                }
                if (listener != null) {
                    // The callback runs outside the lock with the values set under it.
                    listener.onGameCondition(condition, turn);
                }
                break;
            case 3:
                Logger.info("Game accepted");
                GameState.setHasGameToAccept(false);
                // timeControl still holds the value from the last new summary.
                Analytics.logEvent("network_game_play_begin", timeControl);
                if (listener != null) {
                    listener.onGameStarted();
                }
                break;
            case 4:
                Logger.info("Game rejected");
                GameState.setHasGameToAccept(false);
                Analytics.logEvent("network_game_rejected", timeControl);
                // Clearing gameCondition lets a later summary with the same Game_ID count as new
                // again.
                gameCondition = null;
                if (listener != null) {
                    listener.onGameRejected();
                }
                break;
            default:
                // Only unrecognized and null messages reach this branch.
                Logger.debug("Message type = " + messageType);
                break;
        }
    }

    /**
     * Set from Time_Control of the latest new summary and attached to each analytics event here.
     */
    public int timeControl;
    /**
     * Pending game from the latest new summary; null before any arrives and after REJECT.
     */
    public Game gameCondition;
    public Game computerGame;
    public int mode;
    public String param;

    public String accountName;
    /**
     * Only compared in isAcceptedGame; nothing here assigns it.
     */
    public String acceptedGameId;
    /**
     * Set together with gameCondition from the same summary.
     */
    public boolean yourTurn;
    /**
     * Receives every session event; may stay null.
     */
    public SessionListener listener;

    /**
     * The callback is set before LOGOUT is sent so that the reply is handled by this session's
     * clientCallback.
     */
    public void logout() {
        Analytics.logEvent("network_game_search_cancel", timeControl);
        client.setPlayCallback(clientCallback);
        client.sendPlayMessage("LOGOUT\n");
    }

    public boolean isAcceptedGame(String gameId) {
        // Uses the same lock that handleMessage holds while storing a summary.
        synchronized (this) {
            // Throws on a null gameId; a null acceptedGameId simply does not match.
            return gameId.equals(acceptedGameId);
        }
    }
}
