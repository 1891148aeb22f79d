package com.brireza.shogi.brilenix.appcommon.model.session;

import java.util.Set;

/**
 * Static front over store, which must be assigned before any call. Every method except
 * isSearching holds the class lock.
 */
public final class GameState {
    public static PreferenceStore store;

    public static synchronized void setSearching(boolean flag) {
        store.setSearchingNetworkGame(flag);
    }

    public static boolean isSearching() {
        return store.isSearchingNetworkGame();
    }

    public static synchronized void setHasGameToAccept(boolean value) {
        store.setHasNetworkGameToAccept(value);
    }

    public static synchronized boolean isSoundOn() {
        return store.isGameSoundEnabled();
    }

    public static synchronized boolean hasGameToAccept() {
        return store.hasNetworkGameToAccept();
    }

    /**
     * When sound is off, this returns false and leaves the searching flag unchanged. Otherwise it
     * clears the flag and returns true.
     */
    public static synchronized boolean consumeLaunchFlag() {
        if (!store.isGameSoundEnabled()) {
            return false;
        }

        store.setSearchingNetworkGame(false);
        return true;
    }

    public interface PreferenceStore {
        void setSearchingNetworkGame(boolean flag);

        boolean isSearchingNetworkGame();

        void setHasNetworkGameToAccept(boolean value);

        boolean hasNetworkGameToAccept();

        boolean isGameSoundEnabled();

        boolean isNavigatedToRegistration();

        void addBlockedUser(String uid);

        Set<String> getBlockedUsers();

        void clearBlockedUsers();

        void setNavigatedToRegistration();
    }
}
