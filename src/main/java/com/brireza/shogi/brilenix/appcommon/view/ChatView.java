package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Collection of basic common UI callbacks.
 */
public interface ChatView {
    void refreshChat();
    void clearInput();
    void showNetworkError();
    /**
     * The status value is passed to the view unchanged.
     */
    void onChatInserted(int status);
    void setInputEnabled(boolean active);
    void onChatRemoved(int count);
    /**
     * The active flag is passed along with the updated user.
     */
    void showUserInfo(User user, boolean active);
}
