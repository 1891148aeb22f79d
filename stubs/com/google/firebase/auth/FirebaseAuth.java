// Stand-in for Firebase Auth's FirebaseAuth, in memory: a() is getInstance(), c_3 the API that holds
// the accounts and runs the requests, d the current user, b_3 the auth-state listeners, e the
// executor (main thread) they are called on. Holds no anonymous class, so that the top-level class
// FirebaseAuth$1 keeps its name. reset() starts over with no accounts (for tests).
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.c.ed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public com.google.firebase.FirebaseApp app = new com.google.firebase.FirebaseApp();
    public List<AuthStateListener> authStateListeners = new CopyOnWriteArrayList<>();
    public ed api = new ed();
    public volatile FirebaseUser currentUser;
    public Executor uiExecutor = r -> new Handler(Looper.getMainLooper()).post(r);

    /** AuthStateListener */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** Result callback of the requests: makes the signed-in user current and tells the listeners. */
    public class b {
        public void a(FirebaseUser user) {
            currentUser = user;
            for (AuthStateListener listener : authStateListeners) {
                uiExecutor.execute(new FirebaseAuth$1(FirebaseAuth.this, listener));
            }
        }
    }

    /** getInstance */
    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public static FirebaseAuth getInstance(com.google.firebase.FirebaseApp app) {
        return getInstance();
    }

    /** Forgets all accounts, the current user and the listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    /** getToken(user, forceRefresh): the user's ID token, a new one when forced. */
    public com.google.android.gms.d.e<GetTokenResult> getToken(FirebaseUser user, boolean forceRefresh) {
        com.google.android.gms.d.e<GetTokenResult> task = new com.google.android.gms.d.e<>();
        task.complete(new GetTokenResult(api.token(user.getUid(), forceRefresh)), null);
        return task;
    }
}
