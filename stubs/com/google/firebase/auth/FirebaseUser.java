// Stand-in for Firebase Auth's FirebaseUser: getProviderId() the provider the account signs
// in with ("password", "google.com" or "facebook.com"), getUid() its uid. getApp() stands for the
// SDK's internal accessor of the user's app, which has no public name.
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
