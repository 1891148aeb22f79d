/*
 * Presents the user-info form. onStart shows the name field only for a user still named Anonymous,
 * and shows the password fields only while a temporary password is set. The validators report the
 * first failing rule to the view. changeName sends the new name to the server, and the
 * clear-password callbacks call it once the temporary password is cleared.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient.VoidCallback;
import com.brireza.shogi.brilenix.appcommon.view.UserInfoView;

public final class NamePasswordPresenter extends BasePresenter {
    UserInfoView view;
    public ApiClient accountApi;

    public NamePasswordPresenter(UserInfoView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        this.view = view;
        this.accountApi = ApiClient.getInstance();
    }

    /**
     * Updates the name on the server with the user's uid and token. Only on success is the local
     * user renamed and stored, so a failure leaves local data unchanged.
     */
    public void changeName(final LocalUser user, final String name) {
        accountApi.updateName(user.getUid(), user.getToken(), name, new VoidCallback() {
            @Override
            public void onSuccess() {
                // update the local user data
                user.setName(name);
                UserSession.setLocal(user);
                view.onSubmitted();
                return;
            }

            @Override
            public void onError(int errorCode) {
                view.onSubmitFailed();
            }
        });
    }

    /**
     * Checks for an empty name, then a length of 2 to 16, then the reserved name Anonymous; only
     * the first failure is shown, so "A" reports only the length error.
     */
    public boolean validateName(String name) {
        if (name == null || name.length() == 0) {
            view.showEmptyNameError();
        } else if (name.length() < 2 || name.length() > 16) {
            view.showNameLengthError();
        } else if (name.equals("Anonymous")) {
            view.showReservedNameError();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks the password and then the confirmation, each for being empty or shorter than 6, and
     * only then whether they match. For example, "abcdef" and "abcdeg" pass every length check and
     * fail as a mismatch.
     */
    public boolean validatePasswords(String password, String confirmation) {
        if (password == null || password.length() == 0) {
            view.showEmptyPasswordError();
        } else if (password.length() < 6) {
            view.showShortPasswordError();

        } else if (confirmation == null || confirmation.length() == 0) {
            view.showEmptyConfirmationError();
        } else if (confirmation.length() < 6) {
            view.showShortConfirmationError();

        } else if (!password.equals(confirmation)) {
            // different passwords
            view.showPasswordMismatchError();
        } else {
            return true;
        }

        return false;
    }

    public void onStart() {
        LocalUser user = UserSession.getCurrentUser();

        // Assumes a local user exists. This throws if UserSession.getCurrentUser() is null.
        view.showNameField(user.getName().equals("Anonymous"));
        view.showPasswordFields(user.hasTemporaryPassword());
    }
}
