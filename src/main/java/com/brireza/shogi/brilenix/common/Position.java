/*
 * Holds a shogi position as two arrays of 15 bitboards per side, the two hands and a Zobrist hash
 * of the pieces on the board. move and isDropLegal test legality on private copies built by the
 * copy constructor, leaving this position unchanged. moveWithPromotion and drop apply an action in
 * place. isInCheck and isPathClear rely on AttackTables masks. isCheckmate combines hasLegalMove
 * with a search over every possible drop. getHash adds the hands' hashes to the board hash.
 */
package com.brireza.shogi.brilenix.common;

public final class Position implements Board {
    private final int version = 0;
    /**
     * Index 0 is the union of that side's pieces and 1..14 hold one kind each. Every method sets
     * and clears both together, and getPiece throws if a union bit has no matching kind bit.
     */
    private final Bitboard[] blackPieces;
    private final Bitboard[] whitePieces;
    private final Hand blackHand;
    private final Hand whiteHand;
    /**
     * Covers pieces on the board only and is updated by XOR as pieces are set and cleared; hands
     * are added in getHash.
     */
    private long hash;

    public Position() {
        this.blackPieces = new Bitboard[15];
        this.whitePieces = new Bitboard[15];
        this.blackPieces[0] = new Bitboard();
        this.whitePieces[0] = new Bitboard();
        for (int i = 1; i <= 14; i++) {
            // Starting layout per kind comes from AttackTables.initialPieces; index 0 is built as the
            // union.
            this.blackPieces[i] = new Bitboard(AttackTables.initialPieces(i, true));
            this.blackPieces[0].union(this.blackPieces[i]);
            this.whitePieces[i] = new Bitboard(AttackTables.initialPieces(i, false));
            this.whitePieces[0].union(this.whitePieces[i]);
        }
        this.blackHand = new PieceHand(true);
        this.whiteHand = new PieceHand(false);
        // Starts as the XOR of boardKey over every occupied square, matching the incremental XOR
        // updates made later.
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                Piece piece = getPiece(x, y);
                if (piece != null) {
                    this.hash ^= ZobristKeys.boardKey(piece.kind, piece.black, x, y);
                }
            }
        }
    }

    /**
     * Makes a deep copy with new bitboards and hands, so trial moves can change the copy freely.
     * The casts hold because both constructors create PieceHand instances.
     */
    private Position(Position position) {
        this.blackPieces = new Bitboard[15];
        this.whitePieces = new Bitboard[15];
        for (int i = 0; i <= 14; i++) {
            this.blackPieces[i] = new Bitboard(position.blackPieces[i]);
            this.whitePieces[i] = new Bitboard(position.whitePieces[i]);
        }
        this.blackHand = new PieceHand((PieceHand) position.blackHand);
        this.whiteHand = new PieceHand((PieceHand) position.whiteHand);
        this.hash = position.hash;
    }

    @Override
    public final Object clone() {
        return copy();
    }

    @Override
    public final Board copy() {
        return new Position(this);
    }

    @Override
    public final boolean canDrop(int kind, boolean black, int x, int y) {
        return isDropLegal(kind, black, x, y, true);
    }

    /**
     * A drop is legal only when the side holds that kind, the square is empty for both sides and
     * kind is 1..7. The drop must also not leave the side's own king in check, and the piece must
     * have at least one attack square from its new square.
     */
    private boolean isDropLegal(int kind, boolean black, int x, int y, boolean checkPawnDropMate) {
        boolean legal = true;
        if ((black ? this.blackHand.getCount(kind) != 0 : this.whiteHand.getCount(kind) != 0) && !this.blackPieces[0].isSet(x, y) && !this.whitePieces[0].isSet(x, y) && kind > 0 && kind <= 7) {
            // A kind 1 drop is refused when the side already has a kind 1 piece in that column,
            // found by ANDing columnMask(x) with the side's own kind 1 board.
            if (kind == 1) {
                Bitboard ownPawns = black ? this.blackPieces[1] : this.whitePieces[1];
                Bitboard column = AttackTables.columnMask(x);
                Bitboard intersection = new Bitboard();
                intersection.bits[0] = ownPawns.bits[0] & column.bits[0];
                intersection.bits[1] = ownPawns.bits[1] & column.bits[1];
                intersection.bits[2] = ownPawns.bits[2] & column.bits[2];
                if (intersection.isNotEmpty()) {
                    return false;
                }
            }
            // The piece is placed on a copy only; this position is not changed.
            Position newPosition = new Position(this);
            if (black) {
                newPosition.blackPieces[kind].set(x, y);
                newPosition.blackPieces[0].set(x, y);
            } else {
                newPosition.whitePieces[kind].set(x, y);
                newPosition.whitePieces[0].set(x, y);
            }
            newPosition.hash ^= ZobristKeys.boardKey(kind, black, x, y);
            if (!newPosition.isInCheck(black)) {
                // Rejects a kind 1 drop that gives check with no legal reply; the checkPawnDropMate
                // flag lets isCheckmate skip this test.
                if (kind == 1 && checkPawnDropMate) {
                    // afterPawn is built the same way as newPosition. hasLegalMove only tries
                    // board moves, not drops, when deciding the opponent has no reply.
                    Position afterPawn = new Position(this);
                    if (black) {
                        afterPawn.blackPieces[1].set(x, y);
                        afterPawn.blackPieces[0].set(x, y);
                    } else {
                        afterPawn.whitePieces[1].set(x, y);
                        afterPawn.whitePieces[0].set(x, y);
                    }
                    afterPawn.hash ^= ZobristKeys.boardKey(1, black, x, y);
                    if (afterPawn.isInCheck(!black) && !afterPawn.hasLegalMove(!black)) {
                        return false;
                    }
                }
                // A piece with no attack squares from the target could never move again, so the
                // drop is refused.
                if (!AttackTables.attackMask(kind, black, x, y).isNotEmpty()) {
                    legal = false;
                }
                return legal;
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean isCheckmate(boolean black) {
        boolean mated = false;
        if (isInCheck(black) && !hasLegalMove(black)) {
            boolean found = false;
            int i = 1;
            while (true) {
                if (i <= 9) {
                    for (int j = 1; j <= 9; j++) {
                        for (int k = 7; k > 0; k--) {
                            if (isDropLegal(k, black, i, j, false)) {
                                found = true;
                                break;
                            }
                        }
                        if (found) {
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!found) {
                mated = true;
            }
        }
        return mated;
    }

    /**
     * Tries every own piece against all 81 targets through move, returning at the first
     * non-negative result. That is up to 81 trials per piece, each building a Position copy.
     * Promotion choices and drops are not considered.
     */
    private boolean hasLegalMove(boolean black) {
        Bitboard pieces = black ? this.blackPieces[0] : this.whitePieces[0];
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                if (pieces.isSet(i, j)) {
                    for (int k = 1; k <= 9; k++) {
                        for (int l = 1; l <= 9; l++) {
                            if (move(black, i, j, k, l) >= 0) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the piece on the from square has the target in its attack mask. For kinds 2, 6, 7,
     * 13 and 14, no piece of either side may stand strictly between the two squares. The target
     * itself is not examined, so captures and own-piece blocks are left to move.
     */
    private boolean isPathClear(int fromX, int fromY, int toX, int toY) {
        Piece piece = getPiece(fromX, fromY);
        if (piece != null) {
            if (AttackTables.attackMask(piece.kind, piece.black, fromX, fromY).isSet(toX, toY)) {
                boolean isLongPiece = false;
                switch (piece.kind) {
                    case 2:
                    case 6:
                    case 7:
                    case 13:
                    case 14:
                        isLongPiece = true;
                        break;
                }
                if (isLongPiece) {
                    // Steps one square at a time along the signs of dx and dy; for example, (5,5)
                    // to (5,2) checks (5,4) and (5,3).
                    int dx = toX - fromX;
                    int dy = toY - fromY;
                    int dxSign = dx > 0 ? 1 : dx == 0 ? 0 : -1;
                    int dySign = dy > 0 ? 1 : dy == 0 ? 0 : -1;
                    int stepX = fromX + dxSign;
                    int stepY = fromY + dySign;
                    while (stepX != toX || stepY != toY) {
                        if (this.blackPieces[0].isSet(stepX, stepY) || this.whitePieces[0].isSet(stepX, stepY)) {
                            return false;
                        }
                        stepX += dxSign;
                        stepY += dySign;
                    }
                    return true;
                }
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int getPromotion(int fromX, int fromY, int toX, int toY) {
        Piece piece = getPiece(fromX, fromY);
        if (piece == null) {
            throw new IllegalStateException("piece cannot be null");
        }
        if (!piece.canPromote()) {
            return Piece.Promotion.NONE;
        }
        // Promotion is forced when the unpromoted piece could not move any further from the target square
        if (piece.black) {
            return fromY <= 3 || toY <= 3 ? AttackTables.attackMask(piece.kind, true, toX, toY).isNotEmpty() ? Piece.Promotion.OPTIONAL : Piece.Promotion.MUST : Piece.Promotion.NONE;
        } else {
            return fromY >= 7 || toY >= 7 ? AttackTables.attackMask(piece.kind, false, toX, toY).isNotEmpty() ? Piece.Promotion.OPTIONAL : Piece.Promotion.MUST : Piece.Promotion.NONE;
        }
    }

    @Override
    public final int getHandCount(int kind, boolean black) {
        return black ? this.blackHand.getCount(kind) : this.whiteHand.getCount(kind);
    }

    @Override
    public final int move(boolean black, int fromX, int fromY, int toX, int toY) {
        Piece piece = getPiece(fromX, fromY);
        if (piece == null) {
            throw new IllegalStateException("piece cannot be null");
        }
        if (piece.black != black) {
            return -1;
        }
        if (!isPathClear(fromX, fromY, toX, toY)) {
            return -1;
        }
        Bitboard ownPieces = piece.black ? this.blackPieces[0] : this.whitePieces[0];
        if (ownPieces.isSet(toX, toY)) {
            return -1;
        }
        Position newPosition = new Position(this);
        Bitboard[] myBitboards = piece.black ? newPosition.blackPieces : newPosition.whitePieces;
        Bitboard[] opponentBitboards = piece.black ? newPosition.whitePieces : newPosition.blackPieces;
        myBitboards[piece.kind].clear(fromX, fromY);
        myBitboards[0].clear(fromX, fromY);
        newPosition.hash ^= ZobristKeys.boardKey(piece.kind, piece.black, fromX, fromY);
        Piece taken = getPiece(toX, toY);
        if (taken != null) {
            opponentBitboards[taken.kind].clear(toX, toY);
            opponentBitboards[0].clear(toX, toY);
            newPosition.hash ^= ZobristKeys.boardKey(taken.kind, taken.black, toX, toY);
        }
        myBitboards[piece.kind].set(toX, toY);
        myBitboards[0].set(toX, toY);
        newPosition.hash ^= ZobristKeys.boardKey(piece.kind, piece.black, toX, toY);
        if (newPosition.isInCheck(piece.black)) {
            return -1;
        }
        Piece target = getPiece(toX, toY);
        if (target == null || target.black != piece.black) {
            // Kinds 9 to 14 map to 1, 2, 3, 4, 6 and 7, so the hand receives that kind; other
            // kinds pass through unchanged.
            int captured = 0;
            if (target != null) {
                captured = target.kind;
                switch (captured) {
                    case 9:
                        captured = 1;
                        break;
                    case 10:
                        captured = 2;
                        break;
                    case 11:
                        captured = 3;
                        break;
                    case 12:
                        captured = 4;
                        break;
                    case 13:
                        captured = 6;
                        break;
                    case 14:
                        captured = 7;
                        break;
                }
            }
            return captured;
        }
        throw new IllegalStateException("color of pieces must be different");
    }

    @Override
    public final int moveWithPromotion(boolean black, int fromX, int fromY, int toX, int toY, boolean promote) {
        int capturedKind;
        int result = move(black, fromX, fromY, toX, toY);
        // Promoting where getPromotion reports NONE, or declining where it reports MUST, is
        // rejected here.
        if (result < 0 || getPromotion(fromX, fromY, toX, toY) == Piece.Promotion.NONE && promote) {
            return -1;
        }
        if (getPromotion(fromX, fromY, toX, toY) == Piece.Promotion.MUST && !promote) {
            return -1;
        }
        capturedKind = result;
        // Must be read before the board is changed, since piece.kind is used to clear the from
        // square.
        Piece piece = getPiece(fromX, fromY);
        Bitboard[] myBitboards = piece.black ? this.blackPieces : this.whitePieces;
        Bitboard[] opponentBitboards = piece.black ? this.whitePieces : this.blackPieces;
        myBitboards[piece.kind].clear(fromX, fromY);
        myBitboards[0].clear(fromX, fromY);
        this.hash ^= ZobristKeys.boardKey(piece.kind, piece.black, fromX, fromY);
        Piece target = getPiece(toX, toY);
        if (target != null) {
            opponentBitboards[target.kind].clear(toX, toY);
            opponentBitboards[0].clear(toX, toY);
            this.hash ^= ZobristKeys.boardKey(target.kind, target.black, toX, toY);
        }
        if (promote) {
            myBitboards[piece.promotedKind()].set(toX, toY);
            this.hash ^= ZobristKeys.boardKey(piece.promotedKind(), piece.black, toX, toY);
        } else {
            myBitboards[piece.kind].set(toX, toY);
            this.hash ^= ZobristKeys.boardKey(piece.kind, piece.black, toX, toY);
        }
        // The union is set once, whichever kind was placed.
        myBitboards[0].set(toX, toY);
        // A result of 0 means the target was empty, so nothing goes to the hand.
        if (capturedKind != 0) {
            if (black) {
                this.blackHand.add(capturedKind);
            } else {
                this.whiteHand.add(capturedKind);
            }
        }
        return capturedKind;
    }

    @Override
    public final long getHash() {
        return this.hash ^ this.blackHand.getHash() ^ this.whiteHand.getHash();
    }

    @Override
    public final Piece getPiece(int x, int y) {
        if (this.blackPieces[0].isSet(x, y) && this.whitePieces[0].isSet(x, y)) {
            throw new IllegalStateException("illegal bitboard states");
        }
        if (this.blackPieces[0].isSet(x, y)) {
            for (int kind = 1; kind <= 14; kind++) {
                if (this.blackPieces[kind].isSet(x, y)) {
                    return new Piece(kind, true);
                }
            }
            throw new IllegalStateException();
        } else if (this.whitePieces[0].isSet(x, y)) {
            for (int kind = 1; kind <= 14; kind++) {
                if (this.whitePieces[kind].isSet(x, y)) {
                    return new Piece(kind, false);
                }
            }
            throw new IllegalStateException();
        } else {
            return null;
        }
    }

    @Override
    public final int drop(int kind, boolean black, int x, int y) {
        if (canDrop(kind, black, x, y)) {
            if (black) {
                this.blackHand.remove(kind);
                this.blackPieces[kind].set(x, y);
                this.blackPieces[0].set(x, y);
            } else {
                this.whiteHand.remove(kind);
                this.whitePieces[kind].set(x, y);
                this.whitePieces[0].set(x, y);
            }
            this.hash ^= ZobristKeys.boardKey(kind, black, x, y);
            return 0;
        }
        return -1;
    }

    @Override
    public final boolean isInCheck(boolean black) {
        Bitboard myPieces = black ? this.blackPieces[0] : this.whitePieces[0];
        int kingX = -1;
        int kingY = -1;
        search:
        for (int i = 1; i <= 9; i++) {
            for (int j = 1; j <= 9; j++) {
                if (myPieces.isSet(i, j) && getPiece(i, j).kind == 8) {
                    kingX = i;
                    kingY = j;
                    break search;
                }
            }
        }
        Bitboard opponentPieces = black ? this.whitePieces[0] : this.blackPieces[0];
        for (int fromX = 1; fromX <= 9; fromX++) {
            for (int fromY = 1; fromY <= 9; fromY++) {
                if (opponentPieces.isSet(fromX, fromY) && isPathClear(fromX, fromY, kingX, kingY)) {
                    return true;
                }
            }
        }
        return false;
    }
}
