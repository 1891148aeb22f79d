/*
 * Holds one side's captured pieces: a count per kind, add and remove, and a hash that Position
 * folds into its key.
 */
package com.brireza.shogi.brilenix.common;

public interface Hand {
    int getCount(int kind);

    long getHash();

    void add(int kind);

    void remove(int kind);
}
