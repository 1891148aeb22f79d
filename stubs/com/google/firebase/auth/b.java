// Stand-in for Firebase Auth's AuthResult: a() is the signed-in user.
package com.google.firebase.auth;

public class b {
    private final l user;

    public b(l user) {
        this.user = user;
    }

    public l a() {
        return user;
    }
}
