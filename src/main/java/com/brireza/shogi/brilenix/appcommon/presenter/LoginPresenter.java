package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.store.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.view.ToggleView;

/**
 * Presenter of the login screen.
 */
public final class LoginPresenter extends BasePresenter2 {

    public ToggleView view;

    public ApiClient loginService;

    public LoginPresenter(ToggleView view) {
        this(view, ApiClient.getInstance());
    }

    private LoginPresenter(ToggleView view, ApiClient service) {
        // The view is required because the login callbacks dereference presenter.view.
        if (view == null) throw new IllegalArgumentException("view cannot be null");
        this.view = view;
        this.loginService = service;
    }

    /**
     * Check if a user is already logged in.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // An existing session skips the login screen.
        if (UserSession.getCurrentUser() != null) {
            view.onSkip();
        }
    }
}
