// Stand-in for Firebase Auth's AuthCredential, the base of the email, Google and Facebook
// credentials.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
