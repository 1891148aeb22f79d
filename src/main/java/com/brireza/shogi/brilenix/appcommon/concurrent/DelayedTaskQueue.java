package com.brireza.shogi.brilenix.appcommon.concurrent;

import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;

import java.util.LinkedList;
import java.util.Queue;

public final class DelayedTaskQueue {
    private static DelayedTaskQueue instance;

    /**
     * The queue registers itself with the online status once, so pending tasks flush when the
     * user is next online.
     */
    private DelayedTaskQueue(TimedPoster runner) {
        this.runner = runner;
        OnlineStatus.getInstance().addListener(loginListener);
    }

    /**
     * Throws until setRunner has been called; there is no lazy creation here.
     */
    public static synchronized DelayedTaskQueue getInstance() {
        if (instance == null) throw new IllegalStateException();
        return instance;
    }

    /**
     * Only the first call takes effect; later runners are ignored.
     */
    public static synchronized void setRunner(TimedPoster runner) {
        if (instance == null) {
            instance = new DelayedTaskQueue(runner);
        }
    }

    private OnlineStatus.StatusListener loginListener = new OnlineStatus.StatusListener() {
        @Override
        public void onOnlineChanged(boolean online) {
            // Only a change to online drains the queue; going offline leaves pending tasks in
            // place.
            if (online) {
                while (!pending.isEmpty()) {
                    // Each task goes through post with zero delay, so it runs through the runner
                    // if still online and is re-queued otherwise.
                    post(pending.remove(), 0);
                }
            }
        }
    };

    /** Tasks posted while offline are held until the status turns to online. */
    public void post(final Runnable task, long delayMillis) {
        // A delayed task waits on the runner first, then repeats the login check when the delay
        // ends, so a task posted online can still be held if the user logged out meanwhile.
        if (delayMillis != 0) {
            runner.post(new Runnable() {
                @Override
                public void run() {
                    post(task, 0);
                }
            }, delayMillis);
            return;
        }
        if (OnlineStatus.getInstance().online.get()) {
            runner.post(task, 0);
            return;
        }
        // Held tasks keep their order and are released first-in first-out.
        pending.add(task);
    }

    /** Posts a task after a delay. */
    public interface TimedPoster {
        void post(Runnable task, long delayMillis);
    }

    public TimedPoster runner;
    /**
     * Unsynchronized queue, used both from post and from the login listener.
     */
    Queue<Runnable> pending = new LinkedList<>();
}
