// Stand-in for Play services' GoogleAuthUtil: the token that getToken gives an account is
// "google:" + its name, the same as the ID token the sign-in stand-in gives it.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class GoogleAuthUtil {
    public static String getToken(Context context, String account, String scope) throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (account == null || account.isEmpty()) {
            throw new GoogleAuthException("BadUsername");
        }
        return "google:" + account;
    }
}
