package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.User;

/**
 * Collection of basic common UI callbacks.
 */
public interface ViewCallback {
    void onConnected();
    void onCancel();
    void onDismiss();
    /**
     * The status value is passed to the view unchanged.
     */
    void onProgress(int status);
    void onBusyChanged(boolean active);
    void onCountChanged(int count);
    /**
     * The active flag is passed along with the updated user.
     */
    void onUserUpdated(User user, boolean active);
}
