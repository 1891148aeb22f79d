package com.brireza.shogi.brilenix.appcommon.model.session;

public final class Analytics {
    public static AnalyticsLogger logger;

    /**
     * Seconds are sent as decimal text. Throws NullPointerException until logger is assigned.
     */
    public static void logEvent(String screenName, int seconds) {
        logger.logEvent(screenName, String.valueOf(seconds));
    }

    public interface AnalyticsLogger {
        void logEvent(String screenName, String seconds);
    }
}
