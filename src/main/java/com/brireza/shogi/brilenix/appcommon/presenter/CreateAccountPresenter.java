/*
 * Holds the view and API client for the account creation screen. The public constructor uses
 * ApiClient.getInstance, and the private one rejects a null view or client.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.view.CreateAccountView;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

public final class CreateAccountPresenter extends BasePresenter {
    public CreateAccountView view;
    public ApiClient api;

    public CreateAccountPresenter(CreateAccountView view) {
        this(view, ApiClient.getInstance());
    }

    private CreateAccountPresenter(CreateAccountView view, ApiClient api) {
        if (view == null || api == null) {
            throw new IllegalArgumentException("view and client cannot be null");
        }
        this.view = view;
        this.api = api;
    }
}
