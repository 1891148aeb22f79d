// Stand-in for the Facebook SDK's Utility: a(String) isNullOrEmpty, a(Object, Object) areObjectsEqual.
package com.facebook.internal;

import java.util.Objects;

public class u {
    public static boolean a(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean a(Object x, Object y) {
        return Objects.equals(x, y);
    }
}
