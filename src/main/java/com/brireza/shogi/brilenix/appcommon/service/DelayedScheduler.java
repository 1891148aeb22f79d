package com.brireza.shogi.brilenix.appcommon.service;

/**
 * Simple scheduler.
 */
public interface DelayedScheduler {
    /**
     * Runs the callback once, the given number of seconds later.
     */
    void schedule(int delaySeconds, Runnable callback);
}
