// Stand-in for Firebase Auth's Google credential, made from a Google token.
package com.google.firebase.auth;

public class d extends a {
    public final String a;

    public d(String token) {
        a = token;
    }
}
