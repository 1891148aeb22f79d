/*
 * Runs a task once after a delay given in whole seconds, for example 3 gives a 3000 ms timer. The
 * CountDownTimer's tick interval is Long.MAX_VALUE, so ticks are ignored and the task runs in the
 * timer's finish callback.
 */
package com.brireza.shogi.brilenix.util;

import android.os.CountDownTimer;

import com.brireza.shogi.brilenix.appcommon.service.DelayedScheduler;

public final class OneShotTimer implements DelayedScheduler {

    private CountDownTimer timer;
    boolean running;
    @Override
    public void schedule(int delay, final Runnable task) {
        timer = new CountDownTimer(delay * 1000, Long.MAX_VALUE) {
            public void onTick(long millisUntilFinished) {
                 //無視
            }

            public void onFinish() {
                running = false;
                task.run();
           }
        };
        timer.start();
        running = true;
    }
}
