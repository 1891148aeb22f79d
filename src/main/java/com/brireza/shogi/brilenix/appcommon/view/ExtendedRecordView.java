package com.brireza.shogi.brilenix.appcommon.view;

public interface ExtendedRecordView extends GameRecordView {
    /**
     * Extends the record view with the game result and its reason.
     */
    void showGameEnd(int result, int reason);
    void playCountDownSound();
}
