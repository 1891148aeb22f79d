package com.brireza.shogi.brilenix.appcommon.player;

public abstract class PlayerProvider {
    /**
     * Creates providers through the static factory, which is set elsewhere.
     */
    public interface Factory {
        PlayerProvider create();
    }

    public static Factory factory;

    public abstract void update();
}
