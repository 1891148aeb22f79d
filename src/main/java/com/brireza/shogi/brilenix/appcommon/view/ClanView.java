package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.User;

public interface ClanView {
    void confirmLeaveClan();
    void closeScreen();
    void showError(int count);
    void showClan(Clan clan);
    void showUser(User user, boolean active);
    void showJoinButton(boolean spinning);
    /**
     * The parameter is named visbile, but this sets whether the view is enabled.
     */
    void showLeaveButton(boolean visbile);
    /**
     * Receives a count value to show as the rank.
     */
    void onMemberInserted(int count);
}
