/*
 * Posted by PasswordResetListener when its task fails; it reports onError(0) to that listener's
 * callback.
 */
package com.brireza.shogi.brilenix.firebase;

final class FailureRunnable implements Runnable {
    private final PasswordResetListener listener;
    FailureRunnable(PasswordResetListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.callback.onError(0);
    }
}
