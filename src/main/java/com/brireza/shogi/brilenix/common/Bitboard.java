/*
 * Stores a set of board squares: 81 squares packed into three ints of 27 bits each, with union, an
 * emptiness test and per-square set, clear and test. Position keeps one of these per piece kind
 * and reads the words directly.
 */
package com.brireza.shogi.brilenix.common;

public final class Bitboard {
    /**
     * Package-private so Position can AND the words itself; the square methods only touch bits 0
     * to 26 of each word.
     */
    final int[] bits = new int[3];

    public Bitboard() {
    }

    public Bitboard(Bitboard other) {
        if (other == null) {
            throw new IllegalArgumentException("Bitboard cannot be null");
        }
        System.arraycopy(other.bits, 0, this.bits, 0, other.bits.length);
    }

    public Bitboard(int[] bits) {
        if (bits == null || bits.length != 3) {
            throw new IllegalArgumentException("null or invalid length");
        }
        System.arraycopy(bits, 0, this.bits, 0, 3);
    }

    public final void union(Bitboard other) {
        this.bits[0] |= other.bits[0];
        this.bits[1] |= other.bits[1];
        this.bits[2] |= other.bits[2];
    }

    public final boolean isNotEmpty() {
        return !(this.bits[0] == 0 && this.bits[1] == 0 && this.bits[2] == 0);
    }

    public final boolean isSet(int x, int y) {
        // With x and y in 1..9, bit runs 0..80; for example x=3, y=4 gives bit 29, which is word
        // 1, bit 2.
        int bit = (x - 1) + ((y - 1) * 9);
        return (this.bits[bit / 27] & (1 << (bit % 27))) != 0;
    }

    public final void set(int x, int y) {
        int bit = (x - 1) + ((y - 1) * 9);
        this.bits[bit / 27] |= 1 << (bit % 27);
    }

    public final void clear(int x, int y) {
        int bit = (x - 1) + ((y - 1) * 9);
        this.bits[bit / 27] &= ~(1 << (bit % 27));
    }
}
