// Stand-in for Firebase Realtime Database's Query: a path with an optional orderByChild and
// limitToLast; listeners are added and removed here and run as FirebaseDatabase says.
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

    public Query orderByChild(String child) {
        return new Query(db, path, child, limit);
    }

    /**
     * Real Firebase rejects n <= 0 and a second limit or orderBy call. Here any value is kept, a
     * later call replaces the earlier one, and 0 means no limit.
     */
    public Query limitToLast(int n) {
        return new Query(db, path, orderBy, n);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        db.add(this, listener, false);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        db.add(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        db.add(this, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        db.remove(this, listener);
    }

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
