// Stand-in for Play services' Preconditions: a() checkNotNull, b() checkArgument.
package com.google.android.gms.common.internal;

public class c {
    public static <T> T a(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static void b(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
