package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Account creation form of the account dialog.
 */
public interface CreateAccountView {
    void showInvalidEmail();
    void showAccountCreated();
    /**
     * The error code is passed unchanged.
     */
    void showError(int error);

    void showEmptyEmailError();
}
