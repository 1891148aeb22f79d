/*
 * Implements GameClock with an Android CountDownTimer that fires once a second. Each tick and the
 * final timeout are posted to the DelayedTaskQueue, so the counters change and the callback runs
 * there rather than in the timer callback. start resets ticks and remaining before it begins a new
 * timer, and stop cancels the timer.
 */
package com.brireza.shogi.brilenix.util;

import android.os.CountDownTimer;

import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.service.GameClock;

/**
 * 1秒ごとに通知する秒単位のカウントダウンタイマー。
 */
public final class CountdownClock implements GameClock{

    private CountDownTimer timer;
    boolean running;

    /**
     * Incremented once per posted tick and once more at finish, when each posted task runs.
     */
    int ticks;
    /**
     * 残り時間
     */
    int remaining;

    @Override
    public void stop() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    @Override
    public void start(final boolean black, int limitSeconds, final ClockCallback callback) {
        ticks = 0;
        remaining = limitSeconds;

        // Example: 600 seconds gives a 600000 ms timer that steps every 1000 ms.
        timer = new CountDownTimer(limitSeconds * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
					ticks++;
                    remaining--;
                    callback.onTick(black);
                    }
                },    0);
            }

            public void onFinish() {
                DelayedTaskQueue.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
					ticks++;
                    remaining = 0;
                    running = false;
                    callback.onTimeout(black);
                    }
                }, 0);
            }
        };
        timer.start();
        running = true;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * This stops the clock as a side effect and returns the tick count, not the remaining seconds;
     * at least 1, as a move's time in whole seconds must be.
     */
    @Override
    public int stopAndGetElapsed() {
        stop();
        return Math.max(ticks, 1);
    }

    @Override
    public int getRemaining() {
        return remaining;
    }
}
