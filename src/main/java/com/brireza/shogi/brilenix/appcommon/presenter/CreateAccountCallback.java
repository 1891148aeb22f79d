package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

/**
 * On success the view's showAccountCreated is called; on error the code is passed to showError.
 */
public final class CreateAccountCallback implements ApiClient.VoidCallback {
    final CreateAccountPresenter presenter;

    public CreateAccountCallback(CreateAccountPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onSuccess() {
        this.presenter.view.showAccountCreated();
    }

    @Override
    public final void onError(int error) {
        this.presenter.view.showError(error);
    }
}
