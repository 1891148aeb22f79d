package com.brireza.shogi.brilenix.appcommon.presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map from a name string to a presenter. Registering the same name again replaces the
 * earlier presenter.
 */
public final class PresenterRegistry {

    public static PresenterRegistry getInstance() {
        return instance;
    }

    private static PresenterRegistry instance = new PresenterRegistry();

    Map<String, BasePresenter> presenters;

    private PresenterRegistry() {
        presenters = new HashMap<String, BasePresenter>();
    }

    /**
     * Returns null when nothing is registered under klass.
     */
    public BasePresenter findPresenter(String klass) {
        return presenters.get(klass);
    }

    public void registerPresenter(String klass, BasePresenter presenter) {
        presenters.put(klass, presenter);
    }

    public void unregisterPresenter(String klass) {
        presenters.remove(klass);
    }

}
