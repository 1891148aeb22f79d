package com.brireza.shogi.brilenix.appcommon.service;

/**
 * Controls timing and progress of a game.
 */
public interface GameController {
    /**
     * The callback receives turn changes and timeouts for the game being started.
     */
    void start(boolean firstTurn, int timeLimit, ControlCallback callback);
    void stop();

    interface ControlCallback {
        void onTurnChanged(boolean myTurn);
        void onTimeout(boolean myTurn);
    }

    /**
     * Whether a game started by start is still in progress.
     */
    boolean isRunning();

    int getTime();
    int getElapsed();
}
