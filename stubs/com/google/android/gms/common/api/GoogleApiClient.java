// Stand-in for Play services' GoogleApiClient under its own name; the same client as c.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class GoogleApiClient extends c {
    public GoogleApiClient(GoogleSignInOptions options) {
        super(options);
    }

    public static class Builder {
        private GoogleSignInOptions options = GoogleSignInOptions.DEFAULT_SIGN_IN;

        public Builder(Context context) {
        }

        /** addApi(api, options) */
        public Builder a(Object api, GoogleSignInOptions options) {
            this.options = options;
            return this;
        }

        /** build */
        public GoogleApiClient b() {
            return new GoogleApiClient(options);
        }
    }

    public interface ConnectionCallbacks extends c.b {
        void onConnected(Bundle hint);

        void onConnectionSuspended(int cause);

        @Override
        default void a(Bundle hint) {
            onConnected(hint);
        }

        @Override
        default void a(int cause) {
            onConnectionSuspended(cause);
        }
    }
}
