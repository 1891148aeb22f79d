// Stand-in for Firebase Realtime Database's DatabaseReference: child a(String), push a(), and
// setValue a(Object, CompletionListener) written to the in-memory database of g.
package com.google.firebase.database;

public class e extends Query {
    /** CompletionListener; the error is null when the write succeeded. */
    public interface a {
        void a(c error);
    }

    e(g db, String path) {
        super(db, path, null, 0);
    }

    /** child */
    public e a(String child) {
        return new e(db, g.join(path, child));
    }

    /** push: a child under a fresh key that sorts after every key pushed before. */
    public e a() {
        return a(db.pushKey());
    }

    /** setValue(value, listener); a null value removes the node. */
    public void a(Object value, a listener) {
        db.set(path, Mapper.toTree(value), listener);
    }
}
