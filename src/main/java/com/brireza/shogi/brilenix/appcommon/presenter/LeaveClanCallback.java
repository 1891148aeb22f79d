/*
 * Handles the answer to a leave-clan request from the members screen. On success it refetches the
 * user, copies the data into the held LocalUser, stores it as the session user and closes the
 * screen. A failure of either the leave or the refetch shows error 2.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class LeaveClanCallback implements ApiClient.VoidCallback {
    final ClanMembersPresenter presenter;
    final LocalUser user;

    public LeaveClanCallback(ClanMembersPresenter presenter, LocalUser user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public final void onSuccess() {
        // The refetch makes the session carry the server's clan state, so other screens see it on
        // their next resume.
        ApiClient.getInstance().fetchUser(this.user.getUid(), new ApiClient.UserCallback() {
            @Override
            public void onUser(User user) {
                LeaveClanCallback.this.user.apply(user);
                UserSession.setLocal(LeaveClanCallback.this.user);
                presenter.view.closeScreen();
            }

            @Override
            public void onError(int error) {
                LeaveClanCallback.this.presenter.view.showError(2);
            }
        });
    }

    @Override
    public final void onError(int error) {
        this.presenter.view.showError(2);
    }
}
