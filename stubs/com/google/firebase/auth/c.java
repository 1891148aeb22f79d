// Stand-in for Firebase Auth's EmailAuthCredential: a is the email, b the password.
package com.google.firebase.auth;

public class c extends a {
    public String a;
    public String b;

    public c(String email, String password) {
        a = email;
        b = password;
    }
}
