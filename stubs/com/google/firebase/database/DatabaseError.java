// Stand-in for Firebase Realtime Database's DatabaseError: field a is the code (-24 network error,
// -4 disconnected, -3 permission denied, ...).
package com.google.firebase.database;

public class DatabaseError {
    public final int a;

    public DatabaseError(int code) {
        a = code;
    }

    @Override
    public String toString() {
        return "DatabaseError: code " + a;
    }
}
