package com.brireza.shogi.brilenix.appcommon.view;

public interface ResetPasswordView {
    void showEmptyEmailError();
    void showResetMailSent();
    void showInvalidEmail();
    /**
     * The friend is picked by offset.
     */
    void showResetError(int error);
}
