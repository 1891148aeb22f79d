/*
 * Callback for a server call: on success it clears the user's temporary password and email, saves
 * the user to the session, and then starts the rename; on error it reports a failed submit.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

public final class ClearTemporaryPasswordAndRenameCallback implements ApiClient.VoidCallback {
    final NamePasswordPresenter presenter;
    final LocalUser user;
    final String name;

    public ClearTemporaryPasswordAndRenameCallback(NamePasswordPresenter presenter, LocalUser user, String name) {
        this.presenter = presenter;
        this.user = user;
        this.name = name;
    }

    @Override
    public void onSuccess() {
        // set the new value
        user.setHasTemporaryPassword(false);
        user.setEmail(null);
        user.setTemporaryPassword(null);
        UserSession.setLocal(user);

        // The rename is chained here, so it starts only after the clear has succeeded; changeName
        // then reports success or failure to the view.
        presenter.changeName(user, name);
    }

    @Override
    public void onError(int errorCode) {
        presenter.view.onSubmitFailed();
    }
}
