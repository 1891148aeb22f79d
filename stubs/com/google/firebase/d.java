// Stand-in for the Firebase network exception (a request that could not reach the server).
package com.google.firebase;

public class d extends Exception {
    public d(String message) {
        super(message);
    }
}
