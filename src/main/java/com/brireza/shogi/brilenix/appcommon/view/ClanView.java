package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.User;

public interface ClanView {
    void onMenu();
    void clearViews();
    void showCount(int count);
    void showClan(Clan clan);
    void showUser(User user, boolean active);
    void setLoading(boolean spinning);
    /**
     * The parameter is named visbile, but this sets whether the view is enabled.
     */
    void setEnabled(boolean visbile);
    /**
     * Receives a count value to show as the rank.
     */
    void showRank(int count);
}
