// Stand-in for the Facebook SDK's LoginManager; the login service is not rebuilt.
// logInWithReadPermissions(fragment), called here without the permissions, starts the login request
// from the fragment, and its intent carries the access token of the device's Facebook user
// ("facebook:" + user); given back as the result data (RESULT_OK) to the callback manager, it
// reaches the callback registered with registerCallback as a LoginResult. logOut() does nothing:
// the stand-in keeps no session.
package com.facebook.login;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();

    /** The Facebook user on the device. */
    public static volatile String user = "fb-player";

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void logOut() {
    }

    public void logInWithReadPermissions(Fragment fragment) {
        Intent intent = new Intent("com.facebook.FacebookActivity");
        intent.putExtra("access_token", "facebook:" + user);
        fragment.startActivityForResult(intent, CallbackManagerImpl.LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback callback) {
        ((CallbackManagerImpl) manager).loginCallback = callback;
    }
}
