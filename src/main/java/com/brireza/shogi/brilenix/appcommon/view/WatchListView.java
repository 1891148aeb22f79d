package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

public interface WatchListView {
    void onGameChanged(int index);
    void onGameRemoved(int index);
    void openLiveGame(GameRecord gameRecord);
    /**
     * Takes the list index of the game just added.
     */
    void onGameInserted(int index);
}
