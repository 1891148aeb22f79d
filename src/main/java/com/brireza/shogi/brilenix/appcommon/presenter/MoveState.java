package com.brireza.shogi.brilenix.appcommon.presenter;

/** User manual move entry state. */
public final class MoveState {

    /** Input mode (0 when idle). */
    public int state;

    public Square from, to;

    public int holdType;

    /** Square of the last move. */
    Square lastMove;

    public MoveState() {
        state = 0;
        from = new Square();
        to = new Square();
        lastMove = new Square();
    }

    /**
     * The last move is kept, so its mark survives a clear.
     */
    public final void clear() {
        state = 0;
        from = new Square();
        to = new Square();
    }

    /** Represents a square location. */
    public static final class Square {
        public int file, rank;
        public final boolean isOnBoard() {
            // Valid squares are 1 to 9 on each axis; the default of 0 means none.
            return file > 0 && file <= 9 && rank > 0 && rank <= 9;
        }
    }
}
