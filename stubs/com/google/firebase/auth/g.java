// Stand-in for Firebase Auth's InvalidCredentials exception (a malformed email or a wrong password or credential).
package com.google.firebase.auth;

public class g extends Exception {
    public g(String message) {
        super(message);
    }
}
