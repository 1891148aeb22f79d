/*
 * Static front over store, which must be assigned before any call; each method takes the class
 * lock and forwards to the matching UserStore method, so get, save and clear never interleave.
 */
package com.brireza.shogi.brilenix.appcommon.model.session;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;

public final class UserSession {
    public static UserStore store;

    public static synchronized LocalUser getCurrentUser() {
        return store.getLocalUser();
    }

    public static synchronized void setLocal(LocalUser user) {
        store.saveLocalUser(user);
    }

    public static synchronized void clear() {
        store.clearLocalUser();
    }

    public interface UserStore {
        LocalUser getLocalUser();

        void saveLocalUser(LocalUser user);

        void clearLocalUser();
    }
}
