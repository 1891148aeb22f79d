/*
 * Drop event created with flag 2, holding a piece kind and target square but no source square;
 * seconds is set after super.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public final class DropRecord extends GameEvent {

    public final int pieceKind;
    public final int toFile;
    public final int toRank;

    public DropRecord(int pieceKind, boolean black, int toFile, int toRank, int seconds) {
        super(2, black);

        this.pieceKind = pieceKind;
        this.toFile = toFile;
        this.toRank = toRank;
        this.seconds = seconds;
    }
}
