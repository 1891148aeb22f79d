/*
 * Base event with public seconds, result, flags and side fields. addFlag ORs bits in, so flags
 * accumulate and are never cleared here.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public class GameEvent {

    public int seconds;
    public int result = 0;
    public int flags;
    public boolean black;

    // constructor.
    public GameEvent(int flags) {
        this(flags, true);
    }

    public GameEvent(int flags, boolean black) {
        this.flags = flags;
        this.black = black;
    }

    // Takes flags to add.
    public final void addFlag(int plus) {
        flags |= plus;
    }
}
