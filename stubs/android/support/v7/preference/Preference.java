// Stand-in for the support library's android.support.v7.preference.Preference: one setting read from
// a preferences XML resource (key, title, summary; two-state ones keep a boolean in the default
// shared preferences) with an optional click listener, which is called without the preference.
package android.support.v7.preference;

public class Preference {

    public interface OnPreferenceClickListener {
        /** True when the click was handled. */
        boolean onPreferenceClick();
    }

    /** The click listener. */
    public OnPreferenceClickListener mOnClickListener;
    final String key;
    final CharSequence title, summary;
    final boolean twoState, defaultValue;

    Preference(String key, CharSequence title, CharSequence summary, boolean twoState, boolean defaultValue) {
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.twoState = twoState;
        this.defaultValue = defaultValue;
    }
}
