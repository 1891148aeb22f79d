/*
 * Lists the operations Game needs from a shogi position. In Position, the implementation shown,
 * move, moveWithPromotion and drop return a negative value to reject an action and otherwise
 * return the captured kind or 0.
 */
package com.brireza.shogi.brilenix.common;

public interface Board {
    Board copy();

    boolean canDrop(int kind, boolean isBlack, int toX, int toY);

    boolean isInCheck(boolean isBlack);

    long getHash();

    Piece getPiece(int x, int y);

    int getHandCount(int kind, boolean isBlack);

    int drop(int kind, boolean isBlack, int toX, int toY);

    int getPromotion(int fromX, int fromY, int toX, int toY);

    int move(boolean isBlack, int fromX, int fromY, int toX, int toY);

    int moveWithPromotion(boolean isBlack, int fromX, int fromY, int toX, int toY, boolean isPromote);

    boolean isCheckmate(boolean isBlack);
}
