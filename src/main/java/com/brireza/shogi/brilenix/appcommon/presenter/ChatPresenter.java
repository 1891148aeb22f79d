package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.player.ChatHistory;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.view.GlobalChatView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;

import java.util.List;

public final class ChatPresenter extends ChatBasePresenter<GlobalChatView> {

    /**
     * Shared by all instances and created only once, so chat history outlives each screen.
     */
    private static ChatHistory chatManager;

    /**
     * Guards against starting the shared monitor twice; it is changed in onResume and on login
     * changes.
     */
    private static boolean monitoring;

    public ApiClient gateway;

    private final ChatHistory.Listener chatEventListener = new ChatHistory.Listener() {
        @Override
        public final void onReset() {
            if (view != null) {
                view.refreshChat();
            }
        }

        @Override
        public final void onItemInserted(int position) {
            if (view != null) {
                view.onChatInserted(position);
            }
        }

        @Override
        public final void onItemRemoved(int position) {
            if (view != null) {
                view.onChatRemoved(position);
            }
        }
    };

    public ChatPresenter(GlobalChatView view) {
        super(view);
        this.gateway = ApiClient.getInstance();
        // Assigned after super so that this class's view field is set as well.
        this.view = view;
        // Invoke only once during the lifetime of the app.
        if (chatManager == null) {
            chatManager = new ChatHistory();
        }
    }

    public static List<ChatItem> getChatItems() {
        // Throws if no ChatPresenter has ever been constructed, because chatManager is still null.
        return chatManager.chatItems;
    }

    @Override
    public final void onDestroy() {
        // Only the listener is removed; the shared monitor keeps running for other screens.
        chatManager.removeListener(chatEventListener);
        super.onDestroy();
        view = null;
    }

    /**
     * Sends a message to the global chat as the logged-in user, with the user's clan; without a
     * user nothing is sent.
     */
    public final void sendChat(String message) {
        LocalUser user = UserSession.getCurrentUser();
        if (message != null && user != null) {
            ChatItem item = new ChatItem(user.getUid(), user.getName(), message);
            item.setClanId(user.getClanId());
            item.setClanName(user.getClanName());
            gateway.sendChat(item, new SendChatCallback(this, item));
        }
    }

    public final void setView(GlobalChatView view) {
        register(view);
        this.view = view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Register the global chat listener.
        chatManager.addListener(chatEventListener);
        // Start the monitor if it is not running yet.
        if (!monitoring) {
            chatManager.start();
            monitoring = true;
        }
        // Start/stop the manager when the online state changes.
        OnlineStatus.getInstance().addListener(globalChatListener);
        final boolean loggedIn = UserSession.getCurrentUser() != null;
        view.setInputEnabled(loggedIn);
        if (!loggedIn) {
            view.clearInput();
        }
    }

    /**
     * Starts or stops the background chat history monitor.
     */
    private static final OnlineStatus.StatusListener globalChatListener = new OnlineStatus.StatusListener() {
        // Starts or stops the monitor only when the online state actually differs from the
        // monitoring flag.
        @Override public final void onOnlineChanged(boolean online) {
            if (online && !monitoring) {
                Logger.info("Start global chat monitor");
                chatManager.start();
                monitoring = true;
            } else if (!online && monitoring) {
                Logger.info("Stop global chat monitor");
                chatManager.stop();
                monitoring = false;
            }
        }
    };
}
