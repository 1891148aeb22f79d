/*
 * Handles sign-up. registerWithName creates an account from an email and password, logs in with
 * the same values, then sets the display name and stores the user in the session, showing progress
 * until a step fails or all of them succeed. authCallback is a separate login handler that renames
 * only users still called Anonymous. Every callback checks view for null, since onDestroy clears
 * it while server calls may still be answering.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient.LocalUserCallback;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient.VoidCallback;
import com.brireza.shogi.brilenix.appcommon.view.RegisterView;

public final class RegistrationPresenter extends BasePresenter {
    public RegisterView view;
    public ApiClient accountApi;

    // input temp data
    public String newName;
    public String newEmail;
    public String newPassword;
    public boolean emailRequired;
    public boolean passwordRequired;
    public boolean termsAccepted;

    /** Gives newName to a user that still has the default name. */
    public LocalUserCallback authCallback = new LocalUserCallback() {
        @Override
        public void onLocalUser(LocalUser user) {
            // A user whose name is no longer Anonymous has already been named, so the flow stops
            // with error 2 and no rename is sent.
            if (!user.getName().equals("Anonymous")) {
                if (view != null) {
                    view.hideProgress();
                    view.showError(2);
                }
            } else {
                // Renames using the uid and token from this login; the local name changes only
                // after the server accepts the rename.
                accountApi.updateName(user.getUid(), user.getToken(), newName, new VoidCallback() {
                    @Override
                    public void onSuccess() {
                        user.setName(newName);
                        UserSession.setLocal(user);

                        if (view != null) {
                            view.hideProgress();
                            view.onRegistered();
                        }
                    }
                    @Override
                    public void onError(int errorCode) {
                        // any error is reported as code 1
                        if (view != null) {
                            view.hideProgress();
                            view.showError(1);
                        }
                    }
                });
            }
        }
        @Override
        public void onError(int errorCode) {
            // Login failures pass their own code through, unlike rename failures, which are always
            // shown as 1.
            if (view != null) {
                view.hideProgress();
                view.showError(errorCode);
            }
        }
    };

    public RegistrationPresenter(RegisterView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        this.view = view;
        this.accountApi = ApiClient.getInstance();
    }


    @Override
    public void onDestroy() {
        view = null;
        super.onDestroy();
    }

    /**
     * Three server calls run in sequence, each started from the success of the one before: create,
     * log in, rename. A failure at any step hides progress and shows an error; create and login
     * pass their own code, while the rename shows 1. Only full success stores the user and calls
     * onRegistered.
     */
    public void registerWithName(final String name, final String email,
                                 final String password, final boolean nameOnly) {
        view.showProgress();

        // register user and password
        accountApi.createUser(email, password, new VoidCallback() {
            @Override
            public void onSuccess() {
                accountApi.loginUser(email, password, new LocalUserCallback() {
                    @Override
                    public void onLocalUser(final LocalUser user) {

                        // succeeded - create name
                        accountApi.updateName(user.getUid(), user.getToken(), name, new VoidCallback() {
                            @Override
                            public void onSuccess() {
                                user.setName(name);
                                // nameOnly is kept on the user; in GameStartPresenter it decides
                                // whether a failed login clears the session.
                                user.setNameOnlyRegistration(nameOnly);
                                UserSession.setLocal(user);

                                if (view != null) {
                                    view.hideProgress();
                                    view.onRegistered();
                                }
                                return;
                            }
                            @Override
                            public void onError(int errorCode) {
                                if (view != null) {
                                    view.hideProgress();
                                    view.showError(1);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode) {
                        if (view != null) {
                            view.hideProgress();
                            view.showError(errorCode);
                        }
                        return;
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                // cannot register user and password
                if (view != null) {
                    view.hideProgress();
                    view.showError(errorCode);
                }
                return;
            }
        });
    }

    /**
     * Resets the form to its default, idle state and records in GameState that registration was
     * reached; GameStartPresenter.onResume checks that record and stops sending the user here.
     */
    @Override
    public void onStart() {
        super.onStart();

        // show default
        view.showDefault();
        view.setBusy(false);

        GameState.store.setNavigatedToRegistration();
    }


}
