// Stand-in for the runnable FirebaseAuth runs on its executor to give one auth-state listener the
// current state.
package com.google.firebase.auth;

public class FirebaseAuth$1 implements Runnable {
    private final FirebaseAuth auth;
    private final FirebaseAuth.AuthStateListener listener;

    public FirebaseAuth$1(FirebaseAuth auth, FirebaseAuth.AuthStateListener listener) {
        this.auth = auth;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAuthStateChanged(auth);
    }
}
