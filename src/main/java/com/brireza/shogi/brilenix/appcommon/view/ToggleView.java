package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Common UI callback suite.
 */
public interface ToggleView {
    /**
     * The error code is shown as given.
     */
    void showRound(int errorCode);
    void setCheckState(boolean isChecked);

    void showProgress();
    void showInvalidEmailError();

    void showEmptyPasswordError();
    void onPrevious();
    void onSkip();
    void onGo();
}
