package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

/**
 * On success the view's hideEmpty is called; on error the code is passed to showProgress.
 */
public final class CreateAccountCallback implements ApiClient.VoidCallback {
    final CreateAccountPresenter presenter;

    public CreateAccountCallback(CreateAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess() {
        this.presenter.view.hideEmpty();
    }

    @Override
    public final void onError(int error) {
        this.presenter.view.showProgress(error);
    }
}
