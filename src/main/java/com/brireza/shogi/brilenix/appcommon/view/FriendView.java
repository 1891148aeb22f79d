package com.brireza.shogi.brilenix.appcommon.view;

public interface FriendView {
    void onTapped();
    void onBlockFriend();
    void showEmpty();
    /**
     * The friend is picked by offset.
     */
    void showFriend(int offset);
}
