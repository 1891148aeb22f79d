// Stand-in for Play services' GoogleAuthUtil: a(context, account, scope) is getToken; the token
// of an account is "google:" + its name, the same as the ID token the sign-in stand-in gives it.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public class e {
    public static String a(Context context, String account, String scope) throws IOException, g, d {
        if (account == null || account.isEmpty()) {
            throw new d("BadUsername");
        }
        return "google:" + account;
    }
}
