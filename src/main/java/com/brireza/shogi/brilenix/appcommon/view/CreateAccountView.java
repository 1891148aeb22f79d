package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Basic operation set for a loading status holder.
 */
public interface CreateAccountView {
    void showInvalidEmail();
    void hideEmpty();
    /**
     * The progress value is passed unchanged.
     */
    void showProgress(int progress);

    void onTapped();
}
