// Stand-in for Play services' GoogleSignInOptions. The Builder's idTokenRequested and serverClientId,
// which the app sets itself as requestIdToken does, are internal in the real library and are named
// here for what they hold.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null, false);

    final boolean idToken;
    final String serverClientId;
    final boolean email;

    GoogleSignInOptions(boolean idToken, String serverClientId, boolean email) {
        this.idToken = idToken;
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static class Builder {
        public boolean idTokenRequested;
        public String serverClientId;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            idTokenRequested = options.idToken;
            serverClientId = options.serverClientId;
            email = options.email;
        }

        public Builder requestEmail() {
            email = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(idTokenRequested, serverClientId, email);
        }
    }
}
