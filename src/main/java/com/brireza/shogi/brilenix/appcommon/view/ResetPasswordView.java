package com.brireza.shogi.brilenix.appcommon.view;

public interface ResetPasswordView {
    void onTapped();
    void onBlockFriend();
    void showInvalidEmail();
    /**
     * The friend is picked by offset.
     */
    void showFriend(int offset);
}
