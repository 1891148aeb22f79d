// Stand-in for the Facebook SDK's SessionEventsState: the events held for one access token and app.
package com.facebook.appevents;

import java.util.ArrayList;
import java.util.List;

class SessionEventsState {
    private final List<AppEvent> events = new ArrayList<>();

    SessionEventsState(com.facebook.internal.AttributionIdentifiers identifiers, String anonymousAppDeviceGuid) {
    }

    synchronized void addEvent(AppEvent event) {
        events.add(event);
    }

    synchronized int getAccumulatedEventCount() {
        return events.size();
    }
}
