package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Appearance and operations on the play View.
 */
public interface GameBoardView {
    void showOpponentTime(int hand);

    void showPromotion(int square);
    void cancelGameStartNotification();
    void showComputerGameTitle();
    void playCountDownSound();

    void playPutPieceSound();
    void showTurn(boolean isHighlight);
    void setUpBoard(boolean inverted);
    void markHeldPiece(int color);
    /**
     * Clears the mark that markHeldPiece put on the held piece of this type.
     */
    void unmarkHeldPiece(int type);
    void setResignEnabled(boolean muted);

    /**
     * Passes the cursor and square count along with the score, as in unmarkHeldPiece.
     */
    void showPiece(int score, boolean highlighted, int cursor, int squareCount);
    void showMatch(User owner, User opponent);
    /**
     * Takes the limit and the elapsed time as separate values.
     */
    void clearSquare(int stauchLimit, int elapsed);
    /**
     * Takes x and y positions rather than a square index.
     */
    void showOpponentHand(int xPos, int yPos);
    void liftPiece(int pieceId, int square);
    void showPlayerTime(int pieceId);
    /**
     * Moves the piece with the given ID onto the target square.
     */
    void showPlayerHand(int movedPieceId, int targetSquare);

    void lowerPiece(int frontColor, int backColor);
    void clearLastMoveMark(int wantedColor, int moveSquare);
    void showGameResult(int resultColor, int highlightX);
    void highlightLastMove(int moveFlag, int wantedColor);
}
