package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Callbacks common to the chat screens.
 */
public interface ChatView {
    void refreshChat();
    void clearInput();
    void showNetworkError();
    /**
     * The position is passed to the view unchanged.
     */
    void onChatInserted(int position);
    void setInputEnabled(boolean enabled);
    void onChatRemoved(int position);
    /**
     * The flag says whether blocking the user is offered.
     */
    void showUserInfo(User user, boolean blockingAvailable);
}
