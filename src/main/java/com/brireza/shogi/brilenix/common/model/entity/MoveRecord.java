/*
 * Board-move event with source and target squares and a piece kind, created with flag 1. seconds
 * is assigned after super because the base constructors do not take it.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public final class MoveRecord extends GameEvent {

    public final int fromFile;
    public final int fromRank;
    public final int toFile;
    public final int toRank;
    public final int pieceKind;

    // Constructs a MoveRecord object.
    public MoveRecord(
            boolean black,
            int fromFile, int fromRank, int toFile, int toRank, int pieceKind, int seconds) {

        super(1, black);

        this.fromFile = fromFile;
        this.fromRank = fromRank;
        this.toFile = toFile;
        this.toRank = toRank;
        this.pieceKind = pieceKind;
        this.seconds = seconds;
    }
}
