/*
 * Validates login input and starts one of three login requests on an ApiClient. Each request is
 * finished by its own callback, which writes back through this presenter's public view field. Only
 * email login disables the login button, and LoginRetryCallback enables it again on failure.
 * onResume closes the dialog once UserSession already holds a user.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.service.EmailValidator;
import com.brireza.shogi.brilenix.appcommon.view.LoginView;

/**
 * Presenter of the login screen.
 */
public final class LoginPresenter extends BasePresenter {

    public LoginView view;

    public ApiClient loginService;

    public LoginPresenter(LoginView view) {
        // Uses the shared ApiClient instance.
        this(view, ApiClient.getInstance());
    }

    private LoginPresenter(LoginView view, ApiClient service) {
        if (view == null) throw new IllegalArgumentException("view cannot be null");
        this.view = view;
        this.loginService = service;
    }

    /**
     * Email login; an invalid address or an empty password is reported without a request.
     */
    public final void login(String email, String password) {
        // The checks run in order, so an invalid email is reported even when the password is also
        // empty, and at most one error shows per attempt.
        if (!EmailValidator.isValid(email)) {
            view.showInvalidEmailError();
        } else if (password == null || password.length() == 0) {
            view.showEmptyPasswordError();
        } else {
            // The button stays disabled after a successful login; only the error path of
            // LoginRetryCallback enables it again.
            view.setLoginEnabled(false);
            view.showProgress();
            loginService.loginUser(email, password, new LoginRetryCallback(this));
        }
    }

    public final void loginWithFacebook(String token) {
        view.showProgress();
        loginService.loginWithFacebook(token, new FacebookLoginCallback(this));
    }

    public final void loginWithGoogle(String token) {
        view.showProgress();
        loginService.loginWithGoogle(token, new GoogleLoginCallback(this));
    }

    /**
     * Check if a user is already logged in.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (UserSession.getCurrentUser() != null) {
            view.closeDialog();
        }
    }
}
