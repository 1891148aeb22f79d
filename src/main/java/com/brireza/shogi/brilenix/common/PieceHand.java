package com.brireza.shogi.brilenix.common;

/**
 * Counts of the unpromoted kinds 1..7 in one side's hand.
 */
public final class PieceHand implements Hand {
    private final boolean black;
    private final int[] counts = new int[8];

    public PieceHand(boolean black) {
        this.black = black;
    }

    public PieceHand(PieceHand other) {
        this.black = other.black;
        System.arraycopy(other.counts, 0, this.counts, 0, counts.length);
    }

    @Override
    public int getCount(int kind) {
        // Callers ask before checking the kind, so any other kind simply counts 0.
        return kind >= 1 && kind <= 7 ? counts[kind] : 0;
    }

    /**
     * One key per side, kind and count, so 2 pawns never hash like 0 pawns.
     */
    @Override
    public long getHash() {
        long hash = 0;
        for (int kind = 1; kind <= 7; kind++) {
            hash ^= ZobristKeys.handKey(kind, black, counts[kind]);
        }
        return hash;
    }

    @Override
    public void add(int kind) {
        counts[kind]++;
    }

    @Override
    public void remove(int kind) {
        counts[kind]--;
    }
}
