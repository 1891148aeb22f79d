package com.brireza.shogi.brilenix.appcommon.view;

public interface ResetPasswordView {
    void showEmptyEmailError();
    void showResetMailSent();
    void showInvalidEmail();
    /**
     * Error codes as reported by the account calls.
     */
    void showResetError(int error);
}
