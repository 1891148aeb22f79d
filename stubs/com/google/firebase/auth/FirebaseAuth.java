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

    public com.google.firebase.b a = new com.google.firebase.b();
    public List<a> b_3 = new CopyOnWriteArrayList<>();
    public ed c_3 = new ed();
    public volatile l d;
    public Executor e = r -> new Handler(Looper.getMainLooper()).post(r);

    /** AuthStateListener */
    public interface a {
        void a(FirebaseAuth auth);
    }

    /** Result callback of the requests: makes the signed-in user current and tells the listeners. */
    public class b {
        public void a(l user) {
            d = user;
            for (a listener : b_3) {
                e.execute(new FirebaseAuth$1(FirebaseAuth.this, listener));
            }
        }
    }

    /** getInstance */
    public static synchronized FirebaseAuth a() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public static FirebaseAuth getInstance(com.google.firebase.b app) {
        return a();
    }

    /** Forgets all accounts, the current user and the listeners. */
    public static synchronized void reset() {
        instance = null;
    }

    /** getToken(user, forceRefresh): the user's ID token, a new one when forced. */
    public com.google.android.gms.d.e<m> a(l user, boolean forceRefresh) {
        com.google.android.gms.d.e<m> task = new com.google.android.gms.d.e<>();
        task.complete(new m(c_3.token(user.c(), forceRefresh)), null);
        return task;
    }
}
