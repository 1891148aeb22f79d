// Stand-in for Firebase Auth's Facebook credential, made from a Facebook access token.
package com.google.firebase.auth;

public class d extends a {
    public final String a;

    public d(String token) {
        a = token;
    }
}
