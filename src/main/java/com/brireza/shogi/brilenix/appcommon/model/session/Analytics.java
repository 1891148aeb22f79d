package com.brireza.shogi.brilenix.appcommon.model.session;

public final class Analytics {
    public static AnalyticsLogger listener;

    /**
     * Seconds are sent as decimal text. Throws NullPointerException until listener is assigned.
     */
    public static void report(String screenName, int seconds) {
        listener.send(screenName, String.valueOf(seconds));
    }

    public interface AnalyticsLogger {
        void send(String screenName, String seconds);
    }
}
