package com.brireza.shogi.brilenix.appcommon.view;

public interface ExtendedRecordView extends GameRecordView {
    /**
     * Extends the record view with the game result and its reason.
     */
    void showSelectionRange(int result, int reason);
    void onLoadAll();
}
