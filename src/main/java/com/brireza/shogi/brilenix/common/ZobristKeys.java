package com.brireza.shogi.brilenix.common;

import java.util.Random;

/**
 * Fixed random keys for position hashing; a fixed seed keeps them equal in every Game of the
 * process.
 */
public final class ZobristKeys {
    private static final long[][][] BOARD = new long[2][15][81];
    // Up to 18 of one kind can be in a hand; count 0 keeps key 0.
    private static final long[][][] HAND = new long[2][8][19];
    private static final long[] TURN = new long[2];

    static {
        Random random = new Random(81L);
        for (int side = 0; side < 2; side++) {
            for (int kind = 1; kind <= 14; kind++) {
                for (int square = 0; square < 81; square++) {
                    BOARD[side][kind][square] = random.nextLong();
                }
            }
            for (int kind = 1; kind <= 7; kind++) {
                for (int count = 1; count <= 18; count++) {
                    HAND[side][kind][count] = random.nextLong();
                }
            }
            TURN[side] = random.nextLong();
        }
    }

    public static long boardKey(int kind, boolean black, int x, int y) {
        return BOARD[black ? 0 : 1][kind][(x - 1) + (y - 1) * 9];
    }

    public static long handKey(int kind, boolean black, int count) {
        return HAND[black ? 0 : 1][kind][count];
    }

    public static long turnKey(boolean blackToMove) {
        return TURN[blackToMove ? 0 : 1];
    }
}
