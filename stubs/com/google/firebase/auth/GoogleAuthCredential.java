// Stand-in for Firebase Auth's GoogleAuthCredential, made from a Google token.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    public final String token;

    public GoogleAuthCredential(String token) {
        this.token = token;
    }
}
