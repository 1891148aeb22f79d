package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Basic UI operation set.
 */
public interface UserInfoView {
    void showEmptyPasswordError();
    void showEmptyConfirmationError();
    void showShortConfirmationError();
    void showEmptyNameError();
    void showReservedNameError();
    /**
     * Turns sound on or off.
     */
    void showNameField(boolean enabled);
    void showPasswordFields(boolean enabled);
    void showNameLengthError();
    void showShortPasswordError();
    void onSubmitFailed();
    void onSubmitted();
    void showPasswordMismatchError();
}
