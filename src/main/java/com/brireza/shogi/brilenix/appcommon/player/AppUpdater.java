/*
 * Abstract action that opens a store page, with a static, settable factory for creating instances.
 */
package com.brireza.shogi.brilenix.appcommon.player;

public abstract class AppUpdater {
    public interface Factory {
        AppUpdater create();
    }

    public static Factory factory;

    public abstract void openStorePage();
}
