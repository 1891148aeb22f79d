// Stand-in for the support library's android.support.v4.app.FragmentManager, over the activity's
// platform android.app.FragmentManager. popBackStackImmediate takes only the name: the flags are
// always 0.
package android.support.v4.app;

public class FragmentManager {
    /** The platform manager doing the work. */
    public final android.app.FragmentManager fm;

    public FragmentManager(android.app.FragmentManager fm) {
        this.fm = fm;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(fm.beginTransaction());
    }

    public Fragment findFragmentById(int id) {
        return support(fm.findFragmentById(id));
    }

    public Fragment findFragmentByTag(String tag) {
        return support(fm.findFragmentByTag(tag));
    }

    /** Pops the states above the one named; false if none. */
    public boolean popBackStackImmediate(String name) {
        return fm.popBackStackImmediate(name, 0);
    }

    public void popBackStack() {
        fm.popBackStack();
    }

    private static Fragment support(android.app.Fragment fragment) {
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
