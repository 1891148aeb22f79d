// Stand-in for the Facebook SDK's PersistedEvents: events stored per access token and app (a_2).
package com.facebook.a;

import java.util.HashMap;
import java.util.List;

class k {
    final HashMap<a_2, List<c>> a = new HashMap<>();

    List<c> a(a_2 key) {
        return a.get(key);
    }
}
