package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Common UI callback suite.
 */
public interface ToggleView {
    /**
     * The round number is shown as given.
     */
    void showRound(int round);
    void setCheckState(boolean isChecked);

    void onSubmit();
    void onCheck();

    void onNext();
    void onPrevious();
    void onSkip();
    void onGo();
}
