/*
 * Holds one eagerly created instance; the private constructor blocks creating any other.
 */
package com.brilenix.instance;

public final class InstanceHolder {
    public static final InstanceHolder INSTANCE = new InstanceHolder();

    private InstanceHolder() {}
}
