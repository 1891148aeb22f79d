/*
 * Posted with zero delay by the sign-in paths of FirebaseRemoteService after any other failure,
 * including a null exception; running it reports error 0 to the stored LocalUserCallback.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

final class UnknownErrorRunnable implements Runnable {
    final FirebaseRemoteService service;
    final ApiClient.LocalUserCallback callback;
    UnknownErrorRunnable(FirebaseRemoteService service, ApiClient.LocalUserCallback callback) {
        this.service = service;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.onError(0);
    }
}
