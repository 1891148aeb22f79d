// Stand-in for Firebase Auth's GetTokenResult: a is the ID token.
package com.google.firebase.auth;

public class m {
    public final String a;

    public m(String token) {
        a = token;
    }
}
