// Stand-in for the Facebook SDK's AttributionIdentifiers: getAttributionIdentifiers(context) gives
// the device's identifiers; the stand-in has no advertising or attribution id to give.
package com.facebook.internal;

import android.content.Context;

public class AttributionIdentifiers {
    public static AttributionIdentifiers getAttributionIdentifiers(Context context) {
        return new AttributionIdentifiers();
    }
}
