// Stand-in for the Facebook SDK's Utility: isNullOrEmpty, areObjectsEqual.
package com.facebook.internal;

import java.util.Objects;

public class Utility {
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean areObjectsEqual(Object x, Object y) {
        return Objects.equals(x, y);
    }
}
