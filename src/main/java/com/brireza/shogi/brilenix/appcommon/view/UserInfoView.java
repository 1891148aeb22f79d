package com.brireza.shogi.brilenix.appcommon.view;

/**
 * Dialog that asks for an account's missing name and password.
 */
public interface UserInfoView {
    void showEmptyPasswordError();
    void showEmptyConfirmationError();
    void showShortConfirmationError();
    void showEmptyNameError();
    void showReservedNameError();
    /**
     * Shows or hides the name field.
     */
    void showNameField(boolean shown);
    void showPasswordFields(boolean shown);
    void showNameLengthError();
    void showShortPasswordError();
    void onSubmitFailed();
    void onSubmitted();
    void showPasswordMismatchError();
}
