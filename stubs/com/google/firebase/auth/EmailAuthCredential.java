// Stand-in for Firebase Auth's EmailAuthCredential: a is the email, b the password.
package com.google.firebase.auth;

public class EmailAuthCredential extends AuthCredential {
    public String email;
    public String password;

    public EmailAuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
