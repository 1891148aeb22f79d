package com.brireza.shogi.brilenix.appcommon.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the global online status of the user (e.g. logged-in or not).
 */
public final class OnlineStatus {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static OnlineStatus instance = new OnlineStatus();

    private OnlineStatus() { }

    public static OnlineStatus getInstance() { return instance; }

    public AtomicBoolean loggedIn = new AtomicBoolean();

    public interface StatusListener {
        /** Callback when logged-in status changed. */
        void onLoginChanged(boolean loggedIn);
    }

    public List<StatusListener> listeners = new ArrayList<>();

    public final void addListener(StatusListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void setLoggedIn(boolean loggedIn) {
        // Only an actual change notifies listeners; setting the same value twice fires nothing.
        if (this.loggedIn.compareAndSet(!loggedIn, loggedIn)) {
            // Listeners run on the caller's thread, in the order they were added.
            for (StatusListener listener : listeners) {
                listener.onLoginChanged(loggedIn);
            }
        }
    }
}
