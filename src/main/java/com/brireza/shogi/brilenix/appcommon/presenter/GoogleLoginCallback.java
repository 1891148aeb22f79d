/*
 * Receives the result of LoginPresenter.loginWithGoogle and reports it through the presenter's
 * view, hiding the progress indicator that the presenter showed before sending the request.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

/**
 * Shows the login error or stores the user; same behaviour as FacebookLoginCallback.
 */
public final class GoogleLoginCallback implements ApiClient.LocalUserCallback {
    final LoginPresenter presenter;

    public GoogleLoginCallback(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onError(int errorCode) {
        // The login button is left alone here, because loginWithGoogle never disables it.
        presenter.view.hideProgress();
        presenter.view.showError(errorCode);
    }

    @Override
    public final void onLocalUser(LocalUser user) {
        // The session gets the user before the view is told that login succeeded.
        UserSession.setLocal(user);
        presenter.view.hideProgress();
        presenter.view.onLoginSucceeded();
    }
}
