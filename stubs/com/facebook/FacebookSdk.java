// Stand-in for the Facebook SDK's FacebookSdk: getApplicationContext(), getApplicationId(); both
// are set when AppEventsLogger activates the app.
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
