/*
 * Shares one static stack of chat views across all chat presenters, plus a repeating task that
 * asks each registered view to refresh its chat. The first presenter built runs the task at once,
 * and each run then reschedules itself; later presenters only add their view. It also shows a
 * tapped chat author's details. When the author is the local user, it reads them straight from the
 * session; otherwise it fetches the user from the server, one request at a time.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.service.SchedulerHolder;
import com.brireza.shogi.brilenix.appcommon.view.ChatView;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.User;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ChatBasePresenter<V extends ChatView> extends BasePresenter {
    /**
     * Static, so a view stays registered after its presenter is gone until onDestroy removes it.
     */
    private static Stack<ChatView> views;

    static {
        views = new Stack<>();
    }

    /**
     * Set after the first run so that later constructors do not start a second refresh chain.
     */
    private static boolean started;

    /**
     * Calls refreshChat on every registered view, then reschedules itself, so it keeps running for
     * the life of the process once started.
     */
    private static final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            for (ChatView view : views) {
                view.refreshChat();
            }
            // The 30 is passed to the scheduler as is; each run queues the next, so the chain
            // keeps going.
            SchedulerHolder.getScheduler().schedule(30, refreshTask);
        }
    };

    protected V view;
    /**
     * Guards showChatUser so that only one user fetch is in flight; both fetch callbacks clear it.
     */
    private AtomicBoolean fetchingUser = new AtomicBoolean();

    /**
     * Every construction pushes its view, and onDestroy removes it again, so it must run while
     * view is still set.
     */
    ChatBasePresenter(ChatView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        views.push(view);
        if (!started) {
            refreshTask.run();
            started = true;
        }
    }

    public static void register(ChatView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        // Unlike the constructor, this checks for the view first, so a view already pushed is not
        // added twice.
        if (!views.contains(view)) {
            views.push(view);
        }
    }

    @Override
    public void onDestroy() {
        // Removes this presenter's own view, not the top entry, since presenters live side by side.
        views.remove(view);
    }

    /**
     * チャット・ユーザ情報を表示する
     */
    public final void showChatUser(ChatItem item) {
        if (item.getUid() == null) {
            Logger.warn("uid is null");
        } else {
            LocalUser user = UserSession.getCurrentUser();
            // The local user is shown from the session with no request and flagged false; a
            // fetched user is flagged true.
            if (user != null && user.getUid().equals(item.getUid())) {
                if (view != null) {
                    view.showUserInfo(user, false);
                }
            } else if (!fetchingUser.compareAndSet(false, true)) {
                Logger.debug("Getting user information attempt already in progress");
            } else {
                ApiClient.getInstance().fetchUser(item.getUid(), new ApiClient.UserCallback() {
                    @Override
                    public final void onError(int error) {
                        fetchingUser.set(false);
                        if (view != null) {
                            view.showNetworkError();
                        }
                    }

                    @Override
                    public final void onUser(User user) {
                        fetchingUser.set(false);
                        if (view != null) {
                            view.showUserInfo(user, true);
                        }
                    }
                });
            }
        }
    }
}
