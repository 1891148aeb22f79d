package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Game start screen: the searching state, the game start and the user shown on the toolbar.
 */
public interface GameStartView {
    void showSearching();
    void hideSearching();
    void showError(int errorCode);
    /**
     * Mode 0 is a computer game, mode 1 a network game.
     */
    void startGame(int mode, boolean sente);
    void showUpdateRequired();
    void openRegister();
    void reloadRecordList();
    void showUser(String name, int gameClass, boolean loginMode);
    void showUserInfoDialog();
    void resetToolbar();
    void showLogoutMessage();
}
