// Stand-in for Firebase Auth's WeakPassword exception (shorter than 6 characters).
package com.google.firebase.auth;

public class k extends g {
    public k(String message) {
        super(message);
    }
}
