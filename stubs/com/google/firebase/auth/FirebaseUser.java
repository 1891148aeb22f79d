// Stand-in for Firebase Auth's FirebaseUser: a() the provider the account signs in with
// ("password", "google.com" or "facebook.com"), b() its app, c() its uid.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String provider;
    private final com.google.firebase.FirebaseApp app;

    public FirebaseUser(String uid, String provider, com.google.firebase.FirebaseApp app) {
        this.uid = uid;
        this.provider = provider;
        this.app = app;
    }

    public String getProviderId() {
        return provider;
    }

    public com.google.firebase.FirebaseApp getApp() {
        return app;
    }

    public String getUid() {
        return uid;
    }
}
