package com.brireza.shogi.brilenix.appcommon.service;

/**
 * Simple scheduler.
 */
public interface DelayedScheduler {
    /**
     * How type is interpreted is up to the implementation.
     */
    void schedule(int type, Runnable callback);
}
