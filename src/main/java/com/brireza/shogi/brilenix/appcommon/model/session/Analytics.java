package com.brireza.shogi.brilenix.appcommon.model.session;

public final class Analytics {
    public static AnalyticsLogger logger;

    /**
     * The value is sent as decimal text. Throws NullPointerException until logger is assigned.
     */
    public static void logEvent(String eventName, int value) {
        logger.logEvent(eventName, String.valueOf(value));
    }

    public interface AnalyticsLogger {
        void logEvent(String eventName, String value);
    }
}
