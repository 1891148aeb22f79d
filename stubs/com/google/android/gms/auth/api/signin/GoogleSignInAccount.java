// Stand-in for Play services' GoogleSignInAccount: d is the ID token, e the email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    public final String d;
    public final String e;

    public GoogleSignInAccount(String idToken, String email) {
        d = idToken;
        e = email;
    }
}
