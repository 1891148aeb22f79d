/*
 * Posted by PasswordResetListener when its task succeeds; it calls onSuccess on that listener's
 * callback.
 */
package com.brireza.shogi.brilenix.firebase;

final class SuccessRunnable implements Runnable {
    final PasswordResetListener listener;
    SuccessRunnable(PasswordResetListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.callback.onSuccess();
    }
}
