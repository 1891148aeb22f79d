package com.brireza.shogi.brilenix.appcommon.model.session;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;

/**
 * Static front over store, which must be set first. Every call holds the class lock, so reads and
 * writes never interleave.
 */
public final class UserSession {
    public static UserStore store;

    public static synchronized LocalUser getUser() {
        return store.getUser();
    }

    public static synchronized void setUser(LocalUser lu) {
        store.setUser(lu);
    }

    public static synchronized void clearUser() {
        store.clear();
    }

    public interface UserStore {
        LocalUser getUser();

        void setUser(LocalUser user);

        void clear();
    }
}
