package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

/**
 * Context for a list of records.
 */
public interface GameRecordView {
    void showRecord(GameRecord gameRecord);

    /**
     * The tap and flip indices come with the move count and draw flag.
     */
    void showRecordSummary(int moveCount, boolean draw, int tapIndex, int flipIndex);

    void showRecordMoves(GameRecord gameRecord);

    void onPageChanged(int page);

    /**
     * Takes a start value and a duration, not an end value.
     */
    void showRange(int start, int duration);

    void showIndex(int page);

    void showScore(int blackScore, int whiteScore);

    /**
     * Shows wins out of games played.
     */
    void showResult(int wins, int played);

    /**
     * Uses the same wins and played pair as showResult.
     */
    void showSelection(int wins, int played);

    void onBack();

    void onOpen();

    void onFirstMove();

    void onLastMove();

    void onNextMove();

    void onPreviousMove();

    void onClose();
}
