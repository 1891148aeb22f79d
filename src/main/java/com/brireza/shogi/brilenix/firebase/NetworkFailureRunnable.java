/*
 * Posted with zero delay by the sign-in paths of FirebaseRemoteService after a
 * FirebaseNetworkException; running it reports error 1 to the stored LocalUserCallback.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

final class NetworkFailureRunnable implements Runnable {
    final FirebaseRemoteService service;
    final ApiClient.LocalUserCallback callback;
    NetworkFailureRunnable(FirebaseRemoteService service, ApiClient.LocalUserCallback callback) {
        this.service = service;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.onError(1);
    }
}
