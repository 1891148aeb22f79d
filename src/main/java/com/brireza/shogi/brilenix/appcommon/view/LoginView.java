package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Common UI callback suite.
 */
public interface LoginView {
    /**
     * The error code is shown as given.
     */
    void showError(int errorCode);
    void setLoginEnabled(boolean isChecked);

    void showProgress();
    void showInvalidEmailError();

    void showEmptyPasswordError();
    void onLoginSucceeded();
    void closeDialog();
    void hideProgress();
}
