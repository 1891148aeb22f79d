package com.brireza.shogi.brilenix.appcommon.view;

public interface ExtendedRecordView extends GameRecordView {
    /**
     * Extends the record view with the end of a watched game: result 0 a black win, 1 a white
     * win, any other a draw, and its reason.
     */
    void showGameEnd(int result, int reason);
    void playCountDownSound();
}
