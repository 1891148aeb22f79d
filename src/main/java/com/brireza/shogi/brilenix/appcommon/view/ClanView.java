package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.User;

public interface ClanView {
    void confirmLeaveClan();
    void closeScreen();
    /**
     * Error 1 is a failed join, 2 a failed leave.
     */
    void showError(int error);
    void showClan(Clan clan);
    void showUser(User user, boolean blockingAvailable);
    void showJoinButton(boolean shown);
    void showLeaveButton(boolean shown);
    /**
     * Receives the list position of a member just added.
     */
    void onMemberInserted(int position);
}
