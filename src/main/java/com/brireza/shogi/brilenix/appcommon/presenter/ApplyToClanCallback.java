/*
 * Handles the server's answer to a request to join a clan from the members screen. On success it
 * fetches the user again, copies the fresh data into the held LocalUser, stores it as the session
 * user and closes the screen. A failure of either the join or the refetch shows error 1.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class ApplyToClanCallback implements ApiClient.VoidCallback {
    final ClanMembersPresenter presenter;
    final LocalUser user;

    public ApplyToClanCallback(ClanMembersPresenter presenter, LocalUser user) {
        this.presenter = presenter;
        this.user = user;
    }

    @Override
    public final void onSuccess() {
        // Refetching makes the session carry the clan state the server now holds, which the clan
        // presenters read on their next resume.
        ApiClient.getInstance().fetchUser(this.user.getUid(), new ApiClient.UserCallback() {
            @Override
            public void onUser(User user) {
                ApplyToClanCallback.this.user.apply(user);
                UserSession.setLocal(ApplyToClanCallback.this.user);
                presenter.view.closeScreen();
            }

            @Override
            public void onError(int error) {
                ApplyToClanCallback.this.presenter.view.showError(1);
            }
        });
    }

    @Override
    public final void onError(int error) {
        this.presenter.view.showError(1);
    }
}
