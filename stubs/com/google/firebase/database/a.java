// Stand-in for Firebase Realtime Database's ChildEventListener (added, changed, removed).
package com.google.firebase.database;

public interface a {
    void a(b snapshot);

    void b(b snapshot);

    void c(b snapshot);
}
