// Stand-in for the Facebook SDK's LoginManager under its short name (LoginManager extends it); the
// login service is not rebuilt. a(fragment) is logIn: it starts the login request from the
// fragment, and its intent carries the access token of the device's Facebook user
// ("facebook:" + user); given back as the result data (RESULT_OK) to the callback manager, it
// reaches the callback registered with a(manager, callback) as a LoginResult.
// b() is logOut; the stand-in keeps no session.
package com.facebook.c;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class m {
    private static final m INSTANCE = new m();

    /** The Facebook user on the device. */
    public static volatile String user = "fb-player";

    public static m a() {
        return INSTANCE;
    }

    public void b() {
    }

    public void a(Fragment fragment) {
        Intent intent = new Intent("com.facebook.FacebookActivity");
        intent.putExtra("access_token", "facebook:" + user);
        fragment.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    /** registerCallback */
    public void a(CallbackManager manager, FacebookCallback callback) {
        ((CallbackManagerImpl) manager).loginCallback = callback;
    }
}
