/*
 * Backs the create-clan form: setName checks the name and enables the create action, and
 * createClan sends the request with the session user's uid. CreateClanCallback then finishes the
 * flow. onResume loads the session user and closes the screen when there is none or the user
 * already has a clan.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.view.CreateClanView;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;

public final class CreateClanPresenter extends BasePresenter {
    public CreateClanView view;
    public ApiClient api;
    public LocalUser user;
    public String name;
    public String introduction;
    /**
     * Written by setName; false until a name passes the checks.
     */
    public boolean valid;

    public CreateClanPresenter(CreateClanView view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }
        this.view = view;
        this.api = ApiClient.getInstance();
    }

    @Override
    public final void onDestroy() {
        this.view = null;
        super.onDestroy();
    }

    public final void setName(String name) {
        this.name = name;
        if (name == null || name.length() == 0) {
            this.view.showNameError(1);
            this.view.setCreateEnabled(false);
            this.valid = false;
            return;
        }
        // Valid names are 2 to 16 chars inclusive; empty or null gives error 1, any other length
        // error 2.
        if (name.length() < 2 || name.length() > 16) {
            this.view.showNameError(2);
            this.view.setCreateEnabled(false);
            this.valid = false;
            return;
        }
        this.view.clearNameError();
        this.view.setCreateEnabled(true);
        this.valid = true;
    }

    public final void createClan() {
        if (this.valid) {
            this.view.showDialog();
            // user comes from onResume, so createClan relies on onResume having run; introduction
            // is sent as it stands.
            this.api.createClan(this.user.getUid(), this.name, this.introduction, new CreateClanCallback(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.user = UserSession.getCurrentUser();
        // A user already in a clan cannot create one, so the screen is closed.
        if (this.user == null || this.user.getClanId() != null) {
            this.view.closeScreen();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Disabled until setName accepts a name.
        this.view.setCreateEnabled(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
