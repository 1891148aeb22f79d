// Stand-in for Firebase Auth's FirebaseUser: a() the provider the account signs in with
// ("password", "google.com" or "facebook.com"), b() its app, c() its uid.
package com.google.firebase.auth;

public class l {
    private final String uid;
    private final String provider;
    private final com.google.firebase.b app;

    public l(String uid, String provider, com.google.firebase.b app) {
        this.uid = uid;
        this.provider = provider;
        this.app = app;
    }

    public String a() {
        return provider;
    }

    public com.google.firebase.b b() {
        return app;
    }

    public String c() {
        return uid;
    }
}
