// Stand-in for Firebase Auth's FacebookAuthCredential, made from a Facebook access token.
package com.google.firebase.auth;

public class FacebookAuthCredential extends AuthCredential {
    public final String token;

    public FacebookAuthCredential(String token) {
        this.token = token;
    }
}
