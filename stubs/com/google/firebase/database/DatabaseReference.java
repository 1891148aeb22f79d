// Stand-in for Firebase Realtime Database's DatabaseReference: child, push, and setValue written to
// the in-memory database of FirebaseDatabase.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    /** The error is null when the write succeeded. */
    public interface CompletionListener {
        void onComplete(DatabaseError error);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, 0);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, child));
    }

    /** A child under a fresh key that sorts after every key pushed before. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** A null value removes the node. */
    public void setValue(Object value, CompletionListener listener) {
        db.set(path, Mapper.toTree(value), listener);
    }
}
