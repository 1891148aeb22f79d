// Stand-in for Firebase Auth's UserCollision exception (the email is taken).
package com.google.firebase.auth;

public class j extends Exception {
    public j(String message) {
        super(message);
    }
}
