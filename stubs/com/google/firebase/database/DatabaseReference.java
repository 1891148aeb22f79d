// Stand-in for Firebase Realtime Database's DatabaseReference: child a(String), push a(), and
// setValue a(Object, CompletionListener) written to the in-memory database of g.
package com.google.firebase.database;

public class DatabaseReference extends Query {
    /** CompletionListener; the error is null when the write succeeded. */
    public interface CompletionListener {
        void onComplete(DatabaseError error);
    }

    DatabaseReference(FirebaseDatabase db, String path) {
        super(db, path, null, 0);
    }

    /** child */
    public DatabaseReference child(String child) {
        return new DatabaseReference(db, FirebaseDatabase.join(path, child));
    }

    /** push: a child under a fresh key that sorts after every key pushed before. */
    public DatabaseReference push() {
        return child(db.pushKey());
    }

    /** setValue(value, listener); a null value removes the node. */
    public void setValue(Object value, CompletionListener listener) {
        db.set(path, Mapper.toTree(value), listener);
    }
}
