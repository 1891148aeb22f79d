// Stand-in for the support library's android.support.v4.app.FragmentManager, over the activity's
// platform android.app.FragmentManager.
package android.support.v4.app;

import android.support.v4.b.u;

public class FragmentManager {
    /** The platform manager doing the work. */
    public final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new u(fm.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return support(fm.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return support(fm.findFragmentByTag(tag));
    }

    private static Fragment support(android.app.Fragment fragment) {
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
