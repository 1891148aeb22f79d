// Stand-in for Firebase Auth's EmailAuthCredential. The SDK keeps the email and password
// private; the app reads them here as fields.
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {
    public String email;
    public String password;

    public EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
