// Stand-in for the Facebook SDK's CallbackManagerImpl: gives the login result that comes back for
// the login request code to the callback the login manager registered here.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

public class CallbackManagerImpl implements CallbackManager {
    /** Request code of the login activity. */
    public static final int LOGIN_REQUEST_CODE = 64206;

    /** The login callback registered through the login manager. */
    public volatile FacebookCallback loginCallback;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback callback = loginCallback;
        if (requestCode != LOGIN_REQUEST_CODE || callback == null) {
            return false;
        }
        String token = data != null ? data.getStringExtra("access_token") : null;
        if (resultCode == Activity.RESULT_OK && token != null) {
            callback.onSuccess(new LoginResult(new com.facebook.AccessToken(token)));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
