// Stand-in for Firebase Realtime Database's DatabaseError: getCode() is the code (-24 network error,
// -4 disconnected, -3 permission denied, ...).
package com.google.firebase.database;

public class DatabaseError {
    private final int code;

    public DatabaseError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DatabaseError: code " + code;
    }
}
