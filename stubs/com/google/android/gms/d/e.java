// Stand-in for Play services' Task: a() isSuccessful, b() getResult, c() getException,
// a(listener) addOnCompleteListener. Listeners are called on the main thread once the task is
// complete, never from inside a(listener). complete() is how the stand-ins finish a task.
package com.google.android.gms.d;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class e<T> {
    private boolean done;
    private T result;
    private Exception error;
    private final List<a<T>> listeners = new ArrayList<>();

    public synchronized e<T> a(a<T> listener) {
        if (done) {
            post(listener);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public synchronized boolean a() {
        return done && error == null;
    }

    public synchronized T b() {
        return result;
    }

    public synchronized Exception c() {
        return error;
    }

    public synchronized void complete(T result, Exception error) {
        done = true;
        this.result = result;
        this.error = error;
        for (a<T> listener : listeners) {
            post(listener);
        }
        listeners.clear();
    }

    private void post(a<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
    }
}
