/*
 * Posted with zero delay by the sign-in paths of FirebaseRemoteService after a
 * FirebaseAuthInvalidUserException; running it reports error 3 to the stored LocalUserCallback.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

final class InvalidUserRunnable implements Runnable {
    final FirebaseRemoteService service;
    final ApiClient.LocalUserCallback callback;
    InvalidUserRunnable(FirebaseRemoteService service, ApiClient.LocalUserCallback callback) {
        this.service = service;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.onError(3);
    }
}
