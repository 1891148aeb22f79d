package com.brireza.shogi.brilenix.appcommon.model.entitiy;

public final class GameStore {
    public static GameNotificationService listener;

    /**
     * Forwards only the end event. listener must be set first.
     */
    public static void notifyGameEnd() {
        listener.onGameEnd();
    }

    public interface GameNotificationService {
        void onGameStart();

        void onGameEnd();

        void onMoveMade();

        void onTimeout();

        void onDisconnect();
    }
}
