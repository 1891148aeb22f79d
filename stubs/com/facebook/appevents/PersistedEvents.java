// Stand-in for the Facebook SDK's PersistedEvents: events stored per access token and app (a_2).
package com.facebook.appevents;

import java.util.HashMap;
import java.util.List;

class PersistedEvents {
    final HashMap<AccessTokenAppIdPair, List<AppEvent>> events = new HashMap<>();

    List<AppEvent> get(AccessTokenAppIdPair key) {
        return events.get(key);
    }
}
