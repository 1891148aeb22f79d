// Stand-in for Play services' GoogleSignInOptions: e is DEFAULT_SIGN_IN; Builder.b is the
// requestIdToken flag, Builder.c_3 the server client id, b() requestEmail, c() build.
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
