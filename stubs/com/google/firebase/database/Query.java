// Stand-in for Firebase Realtime Database's Query: a path with an optional orderByChild (b(String))
// and limitToLast (a(int)); listeners are added and removed here and run as g says.
package com.google.firebase.database;

public class Query {
    final FirebaseDatabase db;
    final String path;
    final String orderBy;
    final int limit;

    Query(FirebaseDatabase db, String path, String orderBy, int limit) {
        this.db = db;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /** orderByChild */
    public Query orderByChild(String child) {
        return new Query(db, path, child, limit);
    }

    /** limitToLast */
    public Query limitToLast(int n) {
        return new Query(db, path, orderBy, n);
    }

    /** addChildEventListener */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.add(this, listener, false);
        return listener;
    }

    /** addValueEventListener */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.add(this, listener, false);
        return listener;
    }

    /** addListenerForSingleValueEvent */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.add(this, listener, true);
    }

    /** removeEventListener(ChildEventListener) */
    public void removeEventListener(ChildEventListener listener) {
        db.remove(this, listener);
    }

    /** removeEventListener(ValueEventListener) */
    public void removeEventListener(ValueEventListener listener) {
        db.remove(this, listener);
    }

    boolean isDefault() {
        return orderBy == null && limit == 0;
    }

    String params() {
        return orderBy + "|" + limit;
    }
}
