// Stand-in for Firebase Auth's GetTokenResult: a is the ID token.
package com.google.firebase.auth;

public class GetTokenResult {
    public final String token;

    public GetTokenResult(String token) {
        this.token = token;
    }
}
