package com.brireza.shogi.brilenix.appcommon.service;

/**
 * Holder of global scheduler provider.
 */
public final class SchedulerHolder {
    public static SchedulerProvider provider;

    /** Provides global scheduler instance. */
    public interface SchedulerProvider {
        DelayedScheduler get();
    }

    /**
     * The provider must be assigned first, or this call throws NullPointerException.
     */
    public static DelayedScheduler getScheduler() {
        return provider.get();
    }
}
