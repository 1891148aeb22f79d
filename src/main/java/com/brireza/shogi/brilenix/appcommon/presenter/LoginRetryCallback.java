package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

/**
 * On failure this also enables the login button again before showing the error, unlike the
 * other login callbacks.
 */
public final class LoginRetryCallback implements ApiClient.LocalUserCallback {
    final LoginPresenter presenter;

    public LoginRetryCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int errorCode) {
        presenter.view.setLoginEnabled(true);
        presenter.view.hideProgress();
        presenter.view.showError(errorCode);
    }

    @Override
    public final void onLocalUser(LocalUser user) {
        // The session is stored before the view navigates, so the next screen sees the user.
        UserSession.setLocal(user);
        presenter.view.hideProgress();
        presenter.view.onLoginSucceeded();
    }
}
