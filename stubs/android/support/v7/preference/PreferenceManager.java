// Stand-in for the support library's android.support.v7.preference.PreferenceManager: inflates a
// preferences XML resource and holds the current screen.
package android.support.v7.preference;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public class PreferenceManager {
    private static final String NS = "http://schemas.android.com/apk/res/android";

    /** The current screen. */
    public PreferenceScreen mPreferenceScreen;

    PreferenceManager() {
    }

    public static String getDefaultSharedPreferencesName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /** The XML's preferences, added to root if given. */
    public PreferenceScreen inflateFromResource(Context context, int resId, PreferenceScreen root) {
        PreferenceScreen screen = root != null ? root : new PreferenceScreen();
        XmlResourceParser parser = context.getResources().getXml(resId);
        try {
            boolean top = true;
            // Every start tag after the root becomes one flat item, so categories and nested
            // screens become rows themselves, unlike the library, which builds them into a tree.
            for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if (top) {
                    top = false;
                    continue;
                }
                String name = parser.getName();
                screen.items.add(new Preference(text(context, parser, "key"), text(context, parser, "title"),
                        text(context, parser, "summary"),
                        name.endsWith("SwitchPreference") || name.endsWith("CheckBoxPreference"),
                        parser.getAttributeBooleanValue(NS, "defaultValue", false)));
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Error inflating preferences", e);
        } finally {
            parser.close();
        }
        return screen;
    }

    private static String text(Context context, XmlResourceParser parser, String attribute) {
        int resId = parser.getAttributeResourceValue(NS, attribute, 0);
        return resId != 0 ? context.getString(resId) : parser.getAttributeValue(NS, attribute);
    }
}
