package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Interface to manipulate message panel.
 */
public interface MessageView {
    void setTitle(String title);
    void setSubtitle(String subtitle);
    void reset();
    void setVisible(boolean visible);
    void showDialog();
    void dismissDialog();
    /**
     * The count is shown on the badge.
     */
    void showBadge(int count);

    void onBack();
    void onRefreshed();
}
