// Stand-in for Play services' UserRecoverableAuthException.
package com.google.android.gms.auth;

public class g extends d {
    public g(String message) {
        super(message);
    }
}
