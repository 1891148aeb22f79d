/*
 * Drives the clan chat screen. On resume it works out whether the user is logged in and in a clan.
 * For a clan member it shares one static ChatHistory among all instances, starts it once, and
 * forwards its insert, remove and reset events to each presenter's own view. A static
 * online-status listener stops and restarts that shared monitor as connectivity changes. If the
 * user is not in a clan on resume, the monitor is stopped and discarded; onDestroy detaches this
 * instance's listener and view.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.brireza.shogi.brilenix.appcommon.view.ClanChatView;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.player.ChatHistory;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;

/**
 * クランチャットの監視と表示を行う
 */
public final class ClanChatPresenter extends ChatBasePresenter<ClanChatView> {
    /**
     * Built lazily in onResume with the clan id of the user at that moment; an existing monitor is
     * reused as is.
     */
    private static ChatHistory chatMonitor;
    /**
     * Tracks whether chatMonitor is started, so start and stop calls stay paired.
     */
    private static boolean monitoring;

    private static final OnlineStatus.StatusListener monitorListener;

    /**
     * Per instance, so removing it in onDestroy leaves other presenters' views still fed by the
     * monitor.
     */
    private final ChatHistory.Listener monitorCallback;

    static {
        // Starts or stops the shared monitor when the online state changes, only for a user in a
        // clan; monitoring prevents a double start or stop.
        monitorListener = new OnlineStatus.StatusListener() {
            @Override
            public final void onOnlineChanged(boolean online) {
                LocalUser user = UserSession.getCurrentUser();
                if (user != null && user.getClanId() != null) {
                    if (online && !monitoring) {
                        if (chatMonitor != null) {
                            Logger.debug("Start clan chat monitor");
                            chatMonitor.start();
                            monitoring = true;
                        }
                    } else if (!online && monitoring) {
                        if (chatMonitor != null) {
                            Logger.debug("Stop clan chat monitor");
                            chatMonitor.stop();
                            monitoring = false;
                        }
                    }
                }
            }
        };
    }

    /**
     * Public, as GameStartItemCallback calls fetchGameRecord through it.
     */
    public ApiClient api;

    public ClanChatPresenter(ClanChatView view) {
        super(view);
        api = ApiClient.getInstance();
        this.view = view;
        // Each event checks view, which onDestroy sets to null, so events arriving after
        // destruction are dropped.
        monitorCallback = new ChatHistory.Listener() {
            @Override
            public final void onReset() {
                if (ClanChatPresenter.this.view != null) {
                    ClanChatPresenter.this.view.refreshChat();
                }
            }

            @Override
            public final void onItemInserted(int i) {
                if (ClanChatPresenter.this.view != null) {
                    ClanChatPresenter.this.view.onChatInserted(i);
                }
            }

            @Override
            public final void onItemRemoved(int i) {
                if (ClanChatPresenter.this.view != null) {
                    ClanChatPresenter.this.view.onChatRemoved(i);
                }
            }
        };
    }

    @Override
    public final void onDestroy() {
        if (chatMonitor != null) {
            // Only this instance's listener is removed; the monitor itself keeps running for other
            // instances.
            chatMonitor.removeListener(monitorCallback);
        }
        super.onDestroy();
        this.view = null;
    }

    public final void setView(ClanChatView view) {
        register(view);
        this.view = view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        LocalUser user = UserSession.getCurrentUser();
        boolean loggedIn;
        if (user != null) {
            loggedIn = true;
        } else {
            loggedIn = false;
        }
        boolean inClan;
        if (loggedIn && user.getClanId() != null) {
            inClan = true;
        } else {
            inClan = false;
        }
        // Example: a logged-in user with no clan id gives showClanLayout(false, true) and then an
        // empty chat.
        view.showClanLayout(inClan, loggedIn);
        if (inClan) {
            if (chatMonitor == null) {
                chatMonitor = new ChatHistory(user.getClanId());
                chatMonitor.start();
                monitoring = true;
            }
            chatMonitor.addListener(monitorCallback);
            // Registers the static listener so that later online changes can stop or restart the
            // monitor.
            OnlineStatus.getInstance().addListener(monitorListener);
            view.showChat(chatMonitor.chatItems);
            view.showClanName(user.getClanName());
        } else {
            if (chatMonitor != null) {
                chatMonitor.stop();
                monitoring = false;
                chatMonitor = null;
            }
            // Removed through the listener collection directly, so online changes no longer touch
            // the monitor.
            OnlineStatus.getInstance().listeners.remove(monitorListener);
            view.showChat(null);
        }
    }

    public final void openCreateClan() {
        view.openCreateClan();
    }

    public final void openClanSearch() {
        view.openClanSearch();
    }
}
