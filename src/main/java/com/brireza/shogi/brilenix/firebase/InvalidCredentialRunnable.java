/*
 * Posted with zero delay by the sign-in paths of FirebaseRemoteService after a
 * FirebaseAuthInvalidCredentialsException; running it reports error 4 to the stored
 * LocalUserCallback.
 */
package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

final class InvalidCredentialRunnable implements Runnable {
    final FirebaseRemoteService service;
    final ApiClient.LocalUserCallback callback;
    InvalidCredentialRunnable(FirebaseRemoteService service, ApiClient.LocalUserCallback callback) {
        this.service = service;
        this.callback = callback;
    }
    @Override
    public void run() {
        callback.onError(4);
    }
}
