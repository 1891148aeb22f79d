// Stand-in for Play services' GoogleSignInOptions: e is DEFAULT_SIGN_IN; Builder.b is the
// requestIdToken flag, Builder.c_3 the server client id, b() requestEmail, c() build.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions e = new GoogleSignInOptions(false, null, false);

    final boolean idToken;
    final String serverClientId;
    final boolean email;

    GoogleSignInOptions(boolean idToken, String serverClientId, boolean email) {
        this.idToken = idToken;
        this.serverClientId = serverClientId;
        this.email = email;
    }

    public static class Builder {
        public boolean b;
        public String c_3;
        private boolean email;

        public Builder(GoogleSignInOptions options) {
            b = options.idToken;
            c_3 = options.serverClientId;
            email = options.email;
        }

        public Builder b() {
            email = true;
            return this;
        }

        public GoogleSignInOptions c() {
            return new GoogleSignInOptions(b, c_3, email);
        }
    }
}
