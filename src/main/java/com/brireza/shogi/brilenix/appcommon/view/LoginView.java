package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Login dialog: the progress, the login button, the input errors and the result.
 */
public interface LoginView {
    /**
     * The error code is shown as given.
     */
    void showError(int errorCode);
    void setLoginEnabled(boolean enabled);

    void showProgress();
    void showInvalidEmailError();

    void showEmptyPasswordError();
    void onLoginSucceeded();
    void closeDialog();
    void hideProgress();
}
