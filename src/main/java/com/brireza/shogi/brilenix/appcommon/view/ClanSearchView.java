package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.Clan;

/**
 * Appearance and operations on clan list UI.
 */
public interface ClanSearchView {
    void showClanDetail(Clan clan);
    /**
     * The level number is shown as it is given.
     */
    void onClanInserted(int level);
    void onClanRemoved(int count);
}
