package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Basic operation set for a loading status holder.
 */
public interface CreateAccountView {
    void showInvalidEmail();
    void showAccountCreated();
    /**
     * The progress value is passed unchanged.
     */
    void showError(int error);

    void showEmptyEmailError();
}
