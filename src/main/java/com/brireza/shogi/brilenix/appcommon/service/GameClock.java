package com.brireza.shogi.brilenix.appcommon.service;

/**
 * Counts down the time of the side to move.
 */
public interface GameClock {
    /**
     * The callback receives the ticks and the timeout of the given side's time.
     */
    void start(boolean black, int timeLimit, ClockCallback callback);
    void stop();

    interface ClockCallback {
        void onTick(boolean black);
        void onTimeout(boolean black);
    }

    /**
     * Whether a count started by start is still running.
     */
    boolean isRunning();

    int stopAndGetElapsed();
    int getRemaining();
}
