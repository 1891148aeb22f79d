package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class NameEditCallback implements ApiClient.VoidCallback {
    final NameEditPresenter presenter;

    public NameEditCallback(NameEditPresenter presenter) {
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
                presenter.view.dismissDialog();
                presenter.view.onBack();
            }

            @Override
            public void onError(int error) {
                presenter.view.dismissDialog();
                presenter.view.onBack();
            }
        });
    }

    @Override
    public final void onError(int error) {
        // A failed rename keeps the screen open and refreshes it instead of closing.
        this.presenter.view.dismissDialog();
        this.presenter.view.onRefreshed();
    }
}
