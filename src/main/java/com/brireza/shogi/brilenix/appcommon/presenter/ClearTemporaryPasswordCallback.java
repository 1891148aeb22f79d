/*
 * Callback for a server call: on success it marks the local user as having no temporary password,
 * clears its email and temporary password, and stores it as the session user. The presenter's view
 * is then told the submit is done; on error the view is told the submit failed.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

public final class ClearTemporaryPasswordCallback implements ApiClient.VoidCallback {
    final NamePasswordPresenter presenter;
    final LocalUser user;

    public ClearTemporaryPasswordCallback(NamePasswordPresenter presenter, LocalUser user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public void onSuccess() {
        user.setHasTemporaryPassword(false);
        user.setEmail(null);
        user.setTemporaryPassword(null);
        UserSession.setLocal(user);
        // update UI
        presenter.view.onSubmitted();
    }

    @Override
    public void onError(int errorCode) {
        // update UI
        presenter.view.onSubmitFailed();
    }
}
