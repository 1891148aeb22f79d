package com.brireza.shogi.brilenix.appcommon.service;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the global online status of the user (a screen of the app in the foreground or not).
 */
public final class OnlineStatus {
    /**
     * Created eagerly, so getInstance never returns null.
     */
    private static OnlineStatus instance = new OnlineStatus();

    private OnlineStatus() { }

    public static OnlineStatus getInstance() { return instance; }

    public AtomicBoolean online = new AtomicBoolean();

    public interface StatusListener {
        /** Callback when the online status changed. */
        void onOnlineChanged(boolean online);
    }

    public List<StatusListener> listeners = new ArrayList<>();

    public final void addListener(StatusListener listener) {
        // Adding the same listener twice has no effect.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void setOnline(boolean online) {
        // Only an actual change notifies listeners; setting the same value twice fires nothing.
        if (this.online.compareAndSet(!online, online)) {
            // Listeners run on the caller's thread, in the order they were added.
            for (StatusListener listener : listeners) {
                listener.onOnlineChanged(online);
            }
        }
    }
}
