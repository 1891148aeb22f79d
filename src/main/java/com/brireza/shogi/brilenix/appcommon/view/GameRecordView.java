package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

/**
 * Screen that steps through a game record: board, hands, clocks and the step buttons.
 */
public interface GameRecordView {
    /**
     * Shows the players and their classes as the title.
     */
    void showTitle(GameRecord gameRecord);

    /**
     * Shows a piece of the given type and side on the square.
     */
    void showPiece(int type, boolean black, int file, int rank);

    /**
     * Shows the result of the record's game.
     */
    void showResult(GameRecord gameRecord);

    void showBlackTime(int blackTimeLeft);

    /**
     * Clears the square.
     */
    void clearSquare(int file, int rank);

    void showWhiteTime(int whiteTimeLeft);

    void showWhiteHand(int type, int whiteHandCount);

    /**
     * Marks the destination square of the last move.
     */
    void highlightLastMove(int file, int rank);

    /**
     * Same as showWhiteHand, for the black hand.
     */
    void showBlackHand(int type, int blackHandCount);

    void disableForward();

    void setUpBoard();

    void disableBack();

    void playPutPieceSound();

    void enableBack();

    void enableForward();

    void showInvalidRecord();
}
