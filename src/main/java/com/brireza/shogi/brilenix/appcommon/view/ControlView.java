package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Basic UI operation set.
 */
public interface ControlView {
    void onSearch();
    void onFilter();
    void onRefresh();
    void onHome();
    void onExit();
    /**
     * Turns sound on or off.
     */
    void setSoundEnabled(boolean enabled);
    void setRatingEnabled(boolean enabled);
    void onSettings();
    void onSave();
    void onHelp();
    void onShowAbout();
    void onShowIntro();
}
