// Stand-in for Firebase Auth's InvalidUser exception (no account for the email).
package com.google.firebase.auth;

public class h extends Exception {
    public h(String message) {
        super(message);
    }
}
