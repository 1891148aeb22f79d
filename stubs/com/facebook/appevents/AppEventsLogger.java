// Stand-in for the Facebook SDK's AppEventsLogger: activateApp gives FacebookSdk the context and
// the manifest's com.facebook.sdk.ApplicationId; getAnalyticsExecutor() is the executor app events
// work on; getAnonymousAppDeviceGUID(context) the anonymous device id kept in preferences.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.facebook.FacebookSdk;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppEventsLogger {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AppEvents");
        t.setDaemon(true);
        return t;
    });

    /**
     * Only the context and application id are set here; unlike the SDK, no activation event is
     * logged or sent.
     */
    public static void activateApp(Application application) {
        FacebookSdk.context = application.getApplicationContext();
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            FacebookSdk.applicationId = info.metaData != null ? info.metaData.getString("com.facebook.sdk.ApplicationId") : null;
        } catch (PackageManager.NameNotFoundException e) {
            FacebookSdk.applicationId = null;
        }
    }

    public static Executor getAnalyticsExecutor() {
        return EXECUTOR;
    }

    public static synchronized String getAnonymousAppDeviceGUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE);
        String id = prefs.getString("anonymousAppDeviceGUID", null);
        if (id == null) {
            id = "XZ" + UUID.randomUUID();
            prefs.edit().putString("anonymousAppDeviceGUID", id).apply();
        }
        return id;
    }
}
