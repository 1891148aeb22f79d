/*
 * Process-wide singleton map from string keys to presenters. Registering under a key already in
 * use replaces the old presenter, unregistering drops the entry, and a lookup returns whatever was
 * last stored.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import java.util.HashMap;
import java.util.Map;

public final class PresenterRegistry {

    public static PresenterRegistry getInstance() {
        return instance;
    }

    private static PresenterRegistry instance = new PresenterRegistry();

    /**
     * A plain HashMap, accessed without any locking.
     */
    Map<String, BasePresenter> presenters;

    private PresenterRegistry() {
        presenters = new HashMap<String, BasePresenter>();
    }

    /**
     * Returns null when nothing is registered under key.
     */
    public BasePresenter findPresenter(String key) {
        return presenters.get(key);
    }

    public void registerPresenter(String key, BasePresenter presenter) {
        presenters.put(key, presenter);
    }

    public void unregisterPresenter(String key) {
        presenters.remove(key);
    }

}
