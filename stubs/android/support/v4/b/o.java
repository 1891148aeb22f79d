// Stand-in for the support library's FragmentManager under its short name android.support.v4.b.o,
// over the platform android.app.FragmentManager.
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class o extends FragmentManager {
    public o(android.app.FragmentManager fm) {
        super(fm);
    }

    /** beginTransaction() */
    public u a() {
        return (u) beginTransaction();
    }

    /** findFragmentById(id) */
    public Fragment a(int id) {
        android.app.Fragment fragment = fm.findFragmentById(id);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    /** findFragmentByTag(tag) */
    public Fragment a(String tag) {
        android.app.Fragment fragment = fm.findFragmentByTag(tag);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }

    /** popBackStackImmediate(name, 0): pops the states above the one named; false if none. */
    public boolean b(String name) {
        return fm.popBackStackImmediate(name, 0);
    }

    /** popBackStack() */
    public void c() {
        fm.popBackStack();
    }
}
