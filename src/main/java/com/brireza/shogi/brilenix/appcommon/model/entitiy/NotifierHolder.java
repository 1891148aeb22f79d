/*
 * Holds one static GameNotificationService. Callers must set gameNotifier before the static
 * cancelGameStartNotification forwards to it.
 */
package com.brireza.shogi.brilenix.appcommon.model.entitiy;

public final class NotifierHolder {
    /**
     * Public and static, so it can be replaced from anywhere, and until it is set the forwarding
     * method has no target.
     */
    public static GameNotificationService gameNotifier;

    /**
     * Forwards only the end event. gameNotifier must be set first.
     */
    public static void cancelGameStartNotification() {
        gameNotifier.cancelGameStartNotification();
    }

    public interface GameNotificationService {
        void showGameStartNotification();

        void cancelGameStartNotification();

        void showSearchingNotification();

        void dismissSearchingNotification();

        void cancelSearchingNotification();
    }
}
