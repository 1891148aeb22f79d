// Stand-in for the Facebook SDK's FacebookCallback, used raw: a(result) is onSuccess under its
// short name and passes the result on to onSuccess; every method may be left out.
package com.facebook;

public interface FacebookCallback {
    default void a(Object result) {
        onSuccess(result);
    }

    default void onSuccess(Object result) {
    }

    default void onCancel() {
    }
}
