package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

/**
 * Context for a list of records.
 */
public interface GameRecordView {
    void showRecord(GameRecord gameRecord);

    /**
     * Shows a piece of the given type and side on the square.
     */
    void showPiece(int type, boolean black, int file, int rank);

    void showRecordMoves(GameRecord gameRecord);

    void setPage(int blackTimeLeft);

    /**
     * Clears the square.
     */
    void showRange(int file, int rank);

    void showIndex(int whiteTimeLeft);

    void showScore(int type, int whiteHandCount);

    /**
     * Marks the destination square of the last move.
     */
    void showResult(int file, int rank);

    /**
     * Same as showScore, for the black hand.
     */
    void setSelection(int type, int blackHandCount);

    void onBackPressed2();

    void onOpen();

    void onPrevRecord();

    void onShare();

    void onNextRecord();

    void onReload();

    void onClose();
}
