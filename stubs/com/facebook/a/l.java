// Stand-in for the Facebook SDK's SessionEventsState: the events held for one access token and app;
// a(event) adds one, a() counts them.
package com.facebook.a;

import java.util.ArrayList;
import java.util.List;

class l {
    private final List<c> events = new ArrayList<>();

    l(com.facebook.internal.b identifiers, String anonymousAppDeviceGuid) {
    }

    synchronized void a(c event) {
        events.add(event);
    }

    synchronized int a() {
        return events.size();
    }
}
