// Stand-in for the support library's android.support.v7.preference.PreferenceScreen: the list of
// preferences inflated from one XML resource.
package android.support.v7.preference;

import java.util.ArrayList;
import java.util.List;

public class PreferenceScreen extends Preference {
    final List<Preference> items = new ArrayList<>();

    PreferenceScreen() {
        super(null, null, null, false, false);
    }

    Preference find(CharSequence key) {
        for (Preference item : items) {
            if (item.key != null && item.key.contentEquals(key)) {
                return item;
            }
        }
        return null;
    }

    /** The screen is no longer its manager's; it holds nothing to release. */
    public void onDetached() {
    }
}
