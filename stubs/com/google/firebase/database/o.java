// Stand-in for Firebase Realtime Database's ValueEventListener (onDataChange, onCancelled).
package com.google.firebase.database;

public interface o {
    void a(b snapshot);

    void a(c error);
}
