// Stand-in for the Facebook SDK's FacebookSdk: f() the application context, j() the application id;
// both are set when AppEventsLogger (com.facebook.a.g) activates the app.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static volatile Context context;
    public static volatile String applicationId;

    public static Context getApplicationContext() {
        return context;
    }

    public static String getApplicationId() {
        return applicationId;
    }
}
