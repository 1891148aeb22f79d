// Stand-in for FirebaseApp: the one default app the in-memory auth and database belong to.
package com.google.firebase;

public class FirebaseApp {
}
