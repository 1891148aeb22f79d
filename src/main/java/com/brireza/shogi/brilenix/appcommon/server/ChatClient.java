package com.brireza.shogi.brilenix.appcommon.server;

/**
 * Abstract chat transport; the concrete class comes from the factory.
 */
public abstract class ChatClient {

    public interface ChatListener {
        void onSent(String text);

        void onSendFailed(String uid);

        void onReceived(String uid);
    }

    public interface ChatClientFactory {
        ChatClient create();
    }

    /**
     * Must be set before anything calls create() on it; this class never assigns it.
     */
    public static ChatClientFactory factory;

    public static ChatClient getInstance() {
        return factory.create();
    }

    public abstract void sendMessage(String text);

    public abstract void setChatListener(ChatListener listener);
}
