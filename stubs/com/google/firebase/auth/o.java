// Stand-in for Firebase Auth's Google credential, made from a Google token.
package com.google.firebase.auth;

public class o extends a {
    public final String a;

    public o(String token) {
        a = token;
    }
}
