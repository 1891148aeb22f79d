package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.view.StatusView;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

public final class CreateAccountPresenter extends BasePresenter {
    public StatusView view;
    public ApiClient api;

    public CreateAccountPresenter(StatusView view) {
        this(view, ApiClient.getInstance());
    }

    /**
     * Both arguments are required; the public constructor supplies the shared client.
     */
    private CreateAccountPresenter(StatusView view, ApiClient api) {
        if (view == null || api == null) {
            throw new IllegalArgumentException("view and client cannot be null");
        }
        this.view = view;
        this.api = api;
    }
}
