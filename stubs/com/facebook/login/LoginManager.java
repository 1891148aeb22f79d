// Stand-in for the Facebook SDK's LoginManager under its own name; the same manager as c.m.
package com.facebook.login;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager extends com.facebook.c.m {
    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager a() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback callback) {
        a(manager, callback);
    }
}
