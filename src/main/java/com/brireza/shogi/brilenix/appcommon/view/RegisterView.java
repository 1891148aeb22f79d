package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Registration screen.
 */
public interface RegisterView {
    void showDefault();
    void setBusy(boolean busy);
    void showProgress();
    void hideProgress();
    /**
     * Codes as reported by the account calls: 1 network, 2 name already set, others as given.
     */
    void showError(int errorCode);
    void onRegistered();
}
