package com.facebook.a;

import android.content.Context;

import com.facebook.n;

import java.util.HashMap;
import java.util.Set;

/**
 * キーごとの集計オブジェクトを保持するクラス。
 */
final class d {

	private final HashMap<a_2, l> a
		= new HashMap<>();

	public d() {
	}

	private synchronized l b(final a_2 accessTokenAppId) {
		l accumulator = a.get(accessTokenAppId);
		if (accumulator == null) {
			final Context context = n.f();
			accumulator = new l(
				com.facebook.internal.b.a(context),
				g.b(context)
			);
		}
		// This puts on every call, which leaves the map unchanged when the accumulator already
		// existed.
		a.put(accessTokenAppId, accumulator);
		return accumulator;
	}

	public final synchronized l a(final a_2 accessTokenAppId) {
		return a.get(accessTokenAppId);
	}

	public final synchronized Set<a_2> a() {
		// Returns the map's live key set, not a copy.
		return a.keySet();
	}

	public final synchronized void a(final a_2 accessTokenAppId, final c event) {
		b(accessTokenAppId).a(event);
	}

	/**
	 * Null input is ignored; persisted events are appended to existing accumulators, and missing
	 * ones are created.
	 */
	public final synchronized void a(final k persistedEvents) {
		if (persistedEvents == null) {
			return;
		}

		for (final a_2 accessTokenAppId : persistedEvents.a.keySet()) {
			final l accumulator = b(accessTokenAppId);
			for (final c event : persistedEvents.a(accessTokenAppId)) {
				accumulator.a(event);
			}
		}
    }

	/**
	 * Sums l.a() over all keys; the result is 0 when the map is empty.
	 */
	public final synchronized int b() {
		int result = 0;
		for (final l accumulator : a.values()) {
			result += accumulator.a();
		}
		return result;
	}

}
