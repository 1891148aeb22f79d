// Stand-in for FirebaseNetworkException (a request that could not reach the server).
package com.google.firebase;

public class FirebaseNetworkException extends Exception {
    public FirebaseNetworkException(String message) {
        super(message);
    }
}
