package com.brireza.shogi.brilenix.appcommon.model.session;

import java.util.Set;

/**
 * Static front over store, which must be assigned before any call. Every method except
 * getLaunchFlag holds the class lock.
 */
public final class GameState {
    public static BlockedUserStore store;

    public static synchronized void setLaunchFlag(boolean flag) {
        store.setLaunchFlag(flag);
    }

    public static boolean getLaunchFlag() {
        return store.getLaunchFlag();
    }

    public static synchronized void setSoundOn(boolean soundOn) {
        store.setSoundOn(soundOn);
    }

    public static synchronized boolean isSoundOn() {
        return store.isSoundOn();
    }

    public static synchronized boolean isVibrateOn() {
        return store.isVibrateOn();
    }

    /**
     * When sound is off, this returns false and leaves the launch flag unchanged. Otherwise it
     * clears the flag and returns true.
     */
    public static synchronized boolean consumeLaunchFlag() {
        if (!store.isSoundOn()) {
            return false;
        }

        store.setLaunchFlag(false);
        return true;
    }

    public interface BlockedUserStore {
        void setLaunchFlag(boolean flag);

        boolean getLaunchFlag();

        void setSoundOn(boolean soundOn);

        boolean isLaunchFlag();

        boolean isSoundOn();

        boolean isVibrateOn();

        void addKey(String key);

        Set<String> getKeys();

        void clear();

        void save();
    }
}
