package com.brireza.shogi.brilenix.common;

/**
 * A piece as read from one square: its kind (1..14) and whether it is black's (sente).
 */
public final class Piece {
    public final int kind;
    public final boolean black;

    public Piece(int kind, boolean black) {
        this.kind = kind;
        this.black = black;
    }

    /**
     * Pawn, lance, knight, silver, bishop and rook promote; gold, king and promoted kinds do not.
     */
    public boolean canPromote() {
        return kind >= 1 && kind <= 7 && kind != 5;
    }

    /**
     * 1..4 become 9..12, bishop 6 becomes 13 and rook 7 becomes 14.
     */
    public int promotedKind() {
        return kind <= 4 ? kind + 8 : kind + 7;
    }

    /**
     * Results of Board.getPromotion.
     */
    public static final class Promotion {
        public static final int NONE = 0;
        public static final int OPTIONAL = 1;
        public static final int MUST = 2;
        public static final int FORCED = MUST;
    }

    /**
     * The same results under the names CpuPlayer reads.
     */
    public static final class MoveOutcome {
        public static final int UNPROMOTED_ONLY = Promotion.NONE;
        public static final int EITHER = Promotion.OPTIONAL;
        public static final int PROMOTED_ONLY = Promotion.MUST;
    }
}
