/*
 * Handles the answer to a create-clan request. On success it refetches the user, merges the result
 * into the presenter's user and stores it as the session user, then dismisses the dialog and
 * closes the screen. A failed refetch still closes the screen but leaves the session unchanged.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class CreateClanCallback implements ApiClient.VoidCallback {
    final CreateClanPresenter presenter;

    public CreateClanCallback(CreateClanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess() {
        // ユーザのセッションを更新する
        presenter.api.fetchUser(presenter.user.getUid(), new ApiClient.UserCallback() {
            @Override
            public void onUser(User user) {
                presenter.user.apply(user);
                UserSession.setLocal(presenter.user);
                // The screen may have been left while the user was fetched.
                if (presenter.view != null) {
                    presenter.view.dismissDialog();
                    presenter.view.closeScreen();
                }
            }

            @Override
            public void onError(int error) {
                if (presenter.view != null) {
                    presenter.view.dismissDialog();
                    presenter.view.closeScreen();
                }
            }
        });
    }

    @Override
    public final void onError(int error) {
        // A failed creation keeps the screen open with a network error, so the user can try again.
        if (this.presenter.view != null) {
            this.presenter.view.dismissDialog();
            this.presenter.view.showNetworkError();
        }
    }
}
