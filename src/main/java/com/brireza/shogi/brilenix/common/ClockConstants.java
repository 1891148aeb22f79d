package com.brireza.shogi.brilenix.common;

/**
 * Clock constants shared by the game screens.
 */
public final class ClockConstants {
    /**
     * Below this many seconds left the screen warns that time is running out.
     */
    public static final int LOW_TIME_THRESHOLD = 10;
}
