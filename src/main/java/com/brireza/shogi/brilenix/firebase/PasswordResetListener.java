package com.brireza.shogi.brilenix.firebase;

import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.google.android.gms.tasks.Task;

/**
 * Completion listener for the sendPasswordResetEmail and changePassword tasks. It reports only
 * success or failure, and both outcomes are posted to DelayedTaskQueue with no delay.
 */
final class PasswordResetListener implements com.google.android.gms.tasks.OnCompleteListener<Void> {
    final FirebaseRemoteService service;
    final ApiClient.VoidCallback callback;

    PasswordResetListener(FirebaseRemoteService service, ApiClient.VoidCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            DelayedTaskQueue.getInstance().post(new SuccessRunnable(this), 0L);
        } else {
            DelayedTaskQueue.getInstance().post(new FailureRunnable(this), 0L);
        }
    }
}
