// Stand-in for Play services' GoogleSignInApi (Auth.GoogleSignInApi); the sign-in service is not
// rebuilt. The intent of getSignInIntent carries the device's Google account (accountEmail), its
// ID token ("google:" + email) when the options ask for one and its email when they ask for it.
// Given back as the result data, getSignInResultFromIntent makes it a success with that account;
// no data (a cancelled sign-in) gives a failure. signOut does nothing.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {
    /** The Google account on the device. */
    public static volatile String accountEmail = "player@example.com";

    public Intent getSignInIntent(GoogleApiClient client) {
        Intent intent = new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        intent.putExtra("account", accountEmail);
        if (client.options.idToken) {
            intent.putExtra("idToken", "google:" + accountEmail);
        }
        if (client.options.email) {
            intent.putExtra("email", accountEmail);
        }
        return intent;
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra("account") == null) {
            return new GoogleSignInResult(new Status(false), null);
        }
        return new GoogleSignInResult(new Status(true),
                new GoogleSignInAccount(data.getStringExtra("idToken"), data.getStringExtra("email")));
    }

    public void signOut(GoogleApiClient client) {
    }
}
