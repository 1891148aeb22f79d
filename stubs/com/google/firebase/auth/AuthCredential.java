// Stand-in for Firebase Auth's AuthCredential, the base of the credentials c, d and o.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
