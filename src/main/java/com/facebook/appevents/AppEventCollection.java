/*
 * Holds one SessionEventsState per AccessTokenAppIdPair, created on first use and then fed single
 * events or persisted batches. Every method holds the collection's lock, so a lookup-or-create and
 * the additions that follow it cannot interleave with other calls.
 */
package com.facebook.appevents;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.HashMap;
import java.util.Set;

/**
 * キーごとの集計オブジェクトを保持するクラス。
 */
final class AppEventCollection {

	private final HashMap<AccessTokenAppIdPair, SessionEventsState> stateMap
		= new HashMap<>();

	public AppEventCollection() {
	}

	private synchronized SessionEventsState getSessionEventsState(final AccessTokenAppIdPair accessTokenAppId) {
		SessionEventsState accumulator = stateMap.get(accessTokenAppId);
		// A new state is built from the application context's attribution identifiers and the
		// anonymous device id.
		if (accumulator == null) {
			final Context context = FacebookSdk.getApplicationContext();
			accumulator = new SessionEventsState(
				com.facebook.internal.AttributionIdentifiers.getAttributionIdentifiers(context),
				AppEventsLogger.getAnonymousAppDeviceGUID(context)
			);
		}
		// The put also runs for a state that was found, storing the same object again; only a
		// missing key adds an entry.
		stateMap.put(accessTokenAppId, accumulator);
		return accumulator;
	}

	public final synchronized SessionEventsState get(final AccessTokenAppIdPair accessTokenAppId) {
		// Unlike the private lookup, this never creates a state and returns null for an unknown
		// key.
		return stateMap.get(accessTokenAppId);
	}

	public final synchronized Set<AccessTokenAppIdPair> keySet() {
		// HashMap.keySet is a view backed by the map, so keys added later show up in it.
		return stateMap.keySet();
	}

	public final synchronized void addEvent(final AccessTokenAppIdPair accessTokenAppId, final AppEvent event) {
		getSessionEventsState(accessTokenAppId).addEvent(event);
	}

	public final synchronized void addPersistedEvents(final PersistedEvents persistedEvents) {
		// A null batch adds nothing; otherwise each key's events are appended to its state,
		// created if absent, in iteration order.
		if (persistedEvents == null) {
			return;
		}

		for (final AccessTokenAppIdPair accessTokenAppId : persistedEvents.keySet()) {
			final SessionEventsState accumulator = getSessionEventsState(accessTokenAppId);
			for (final AppEvent event : persistedEvents.get(accessTokenAppId)) {
				accumulator.addEvent(event);
			}
		}
    }

	/**
	 * Sums getAccumulatedEventCount() over all keys; the result is 0 when the map is empty.
	 */
	public final synchronized int getEventCount() {
		int result = 0;
		for (final SessionEventsState accumulator : stateMap.values()) {
			result += accumulator.getAccumulatedEventCount();
		}
		return result;
	}

}
