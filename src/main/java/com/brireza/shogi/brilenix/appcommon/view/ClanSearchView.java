package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.Clan;

/**
 * Appearance and operations on clan list UI.
 */
public interface ClanSearchView {
    void showClanDetail(Clan clan);
    /**
     * Receives the list position of a clan just added.
     */
    void onClanInserted(int position);
    void onClanRemoved(int position);
}
