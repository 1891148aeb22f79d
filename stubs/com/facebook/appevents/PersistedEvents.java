// Stand-in for the Facebook SDK's PersistedEvents: events stored per access token and app.
package com.facebook.appevents;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

class PersistedEvents {
    private final HashMap<AccessTokenAppIdPair, List<AppEvent>> events = new HashMap<>();

    Set<AccessTokenAppIdPair> keySet() {
        return events.keySet();
    }

    List<AppEvent> get(AccessTokenAppIdPair key) {
        return events.get(key);
    }
}
