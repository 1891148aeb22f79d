/*
 * Sends analytics events to Firebase Analytics, using the instance obtained once from the given
 * context.
 */
package com.brireza.shogi.brilenix.model.local;

import android.content.Context;
import android.os.Bundle;

import com.brireza.shogi.brilenix.appcommon.model.session.Analytics;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Firebase implementation of the {@link Analytics.AnalyticsLogger}
 */
public final class FirebaseAnalyticsLogger implements Analytics.AnalyticsLogger {

    private FirebaseAnalytics firebaseAnalytics;

    public FirebaseAnalyticsLogger(final Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void logEvent(String event, String id) {
        // The id is sent as the event's standard ITEM_ID parameter.
        final Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        firebaseAnalytics.logEvent(event, params);
    }
}
