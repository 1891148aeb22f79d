package com.brireza.shogi.brilenix.appcommon.service;

/**
 * Controls timing and progress of a game.
 */
public interface GameClock {
    /**
     * The callback receives turn changes and timeouts for the game being started.
     */
    void start(boolean firstTurn, int timeLimit, ClockCallback callback);
    void stop();

    interface ClockCallback {
        void onTick(boolean myTurn);
        void onTimeout(boolean myTurn);
    }

    /**
     * Whether a game started by start is still in progress.
     */
    boolean isRunning();

    int stopAndGetElapsed();
    int getRemaining();
}
