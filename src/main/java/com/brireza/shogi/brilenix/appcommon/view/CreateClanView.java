package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Clan creation form: name and introduction, the create button and its progress.
 */
public interface CreateClanView {
    void showName(String name);
    void showIntroduction(String intro);
    void clearNameError();
    void setCreateEnabled(boolean enabled);
    void showDialog();
    void dismissDialog();
    /**
     * Name error: 1 for an empty name, 2 for a wrong length.
     */
    void showNameError(int error);

    void closeScreen();
    void showNetworkError();
}
