// Stand-in for Firebase Auth's Facebook credential, made from a Facebook access token.
package com.google.firebase.auth;

public class o extends a {
    public final String a;

    public o(String token) {
        a = token;
    }
}
