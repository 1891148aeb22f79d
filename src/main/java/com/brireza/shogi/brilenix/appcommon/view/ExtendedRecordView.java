package com.brireza.shogi.brilenix.appcommon.view;

public interface ExtendedRecordView extends GameRecordView {
    /**
     * Extends the record view with the moves count and the selected one.
     */
    void showSelectionRange(int moves, int selected);
    void onLoadAll();
}
