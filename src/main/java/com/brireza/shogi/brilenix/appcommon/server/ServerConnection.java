package com.brireza.shogi.brilenix.appcommon.server;

/**
 * Abstract connection to the game server; the concrete class comes from the factory.
 */
public abstract class ServerConnection {

    public interface Listener {
        void onSent(String text);

        void onSendFailed(String text);

        void onReceived(String text);
    }

    public interface Factory {
        ServerConnection create();
    }

    /**
     * Must be set before anything calls create() on it; this class never assigns it.
     */
    public static Factory factory;

    public static ServerConnection getInstance() {
        return factory.create();
    }

    public abstract void sendMessage(String text);

    public abstract void setListener(Listener listener);
}
