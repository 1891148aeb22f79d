// Stand-in for FirebaseAuthInvalidCredentialsException (a malformed email or a wrong password or
// credential).
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
