package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Appearance and operations on the play View.
 */
public interface GameBoardView {
    void showHand(int hand);

    void showPromotion(int square);
    void onResign();
    void onDraw();
    void onTimeUp();

    void clearBoard();
    void setHighlight(boolean isHighlight);
    void setFlip(boolean inverted);
    void setCursor(int color);
    /**
     * Clears the mark that setCursor put on the held piece of this type.
     */
    void clearCursor(int type);
    void setMuted(boolean muted);

    /**
     * Passes the cursor and square count along with the score, as in clearCursor.
     */
    void setScore(int score, boolean highlighted, int cursor, int squareCount);
    void showMatch(User owner, User opponent);
    /**
     * Takes the limit and the elapsed time as separate values.
     */
    void updateTimer(int stauchLimit, int elapsed);
    /**
     * Takes x and y positions rather than a square index.
     */
    void placeAt(int xPos, int yPos);
    void drawPiece(int pieceId, int square);
    void showCapture(int pieceId);
    /**
     * Moves the piece with the given ID onto the target square.
     */
    void moveTo(int movedPieceId, int targetSquare);

    void showMove(int frontColor, int backColor);
    void showArrow(int wantedColor, int moveSquare);
    void showFlash(int resultColor, int highlightX);
    void markSquare(int moveFlag, int wantedColor);
}
