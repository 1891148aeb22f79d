package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Appearance and operations on the play View.
 */
public interface GameBoardView {
    /**
     * A negative time shows the delay text instead.
     */
    void showOpponentTime(int seconds);

    void showPromotion(int type);
    void cancelGameStartNotification();
    void showComputerGameTitle();
    void playCountDownSound();

    void playPutPieceSound();
    void showTurn(boolean playerTurn);
    void setUpBoard(boolean sente);
    void markHeldPiece(int type);
    /**
     * Clears the mark that markHeldPiece put on the held piece of this type.
     */
    void unmarkHeldPiece(int type);
    void setResignEnabled(boolean enabled);

    /**
     * Shows a piece of the given type, the player's own or the opponent's, on the square.
     */
    void showPiece(int type, boolean own, int file, int rank);
    void showMatch(User owner, User opponent);
    void clearSquare(int file, int rank);
    /**
     * Shows how many pieces of the type the opponent holds.
     */
    void showOpponentHand(int type, int count);
    void liftPiece(int file, int rank);
    void showPlayerTime(int seconds);
    /**
     * Shows how many pieces of the type the player holds.
     */
    void showPlayerHand(int type, int count);

    void lowerPiece(int file, int rank);
    void clearLastMoveMark(int file, int rank);
    /**
     * Result 0 is a win, 1 a loss and any other a draw; reason 0 to 4 is resign, timeout,
     * repetition, perpetual check and impasse, any other a disconnection.
     */
    void showGameResult(int result, int reason);
    void highlightLastMove(int file, int rank);
}
