// Stand-in for the Facebook SDK's FacebookCallback, used raw; every method may be left out.
package com.facebook;

public interface FacebookCallback {
    default void onSuccess(Object result) {
    }

    default void onCancel() {
    }
}
