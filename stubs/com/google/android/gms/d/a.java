// Stand-in for Play services' OnCompleteListener.
package com.google.android.gms.d;

public interface a<T> {
    void a(e<T> task);
}
