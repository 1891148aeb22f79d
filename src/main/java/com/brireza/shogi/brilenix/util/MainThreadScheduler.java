/*
 * Supplies one shared DelayedTaskQueue.TimedPoster that runs each posted Runnable on the Android
 * main thread after the given delay in milliseconds. It creates a Handler on the main Looper for
 * every post.
 */
package com.brireza.shogi.brilenix.util;

import android.os.Handler;
import android.os.Looper;

import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;

public final class MainThreadScheduler {
    public static DelayedTaskQueue.TimedPoster getScheduler() {
        return mainThreadScheduler;
    }

    private static final DelayedTaskQueue.TimedPoster mainThreadScheduler = new DelayedTaskQueue.TimedPoster() {
        @Override
        public void post(Runnable runnable, long timeMillis) {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, timeMillis);
        }
    };
}
