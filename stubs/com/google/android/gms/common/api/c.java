// Stand-in for Play services' GoogleApiClient under its short name (GoogleApiClient extends it):
// builder c.a, connection callbacks c.b; e() connects, which calls the callbacks on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class c {
    /** The sign-in options the client was built with. */
    public final GoogleSignInOptions options;
    private final List<b> callbacks = new CopyOnWriteArrayList<>();

    public c(GoogleSignInOptions options) {
        this.options = options;
    }

    /** Builder */
    public static class a {
        public a(Context context) {
        }

        /** addApi */
        public a a(Object api) {
            return this;
        }

        /** build */
        public c b() {
            return new c(GoogleSignInOptions.DEFAULT_SIGN_IN);
        }
    }

    /** ConnectionCallbacks: a(Bundle) onConnected, a(int) onConnectionSuspended. */
    public interface b {
        void a(android.os.Bundle hint);

        void a(int cause);
    }

    /** registerConnectionCallbacks */
    public void a(b callback) {
        callbacks.add(callback);
    }

    /** unregisterConnectionCallbacks */
    public void b(b callback) {
        callbacks.remove(callback);
    }

    /** connect */
    public void e() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (b callback : callbacks) {
                callback.a((android.os.Bundle) null);
            }
        });
    }
}
