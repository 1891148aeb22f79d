// Stand-in for the support library's android.support.v4.app.FragmentTransaction, over a platform
// android.app.FragmentTransaction.
package android.support.v4.app;

/**
 * Only these calls are offered; the library's transaction also has attach, detach, hide, show,
 * commitAllowingStateLoss and more.
 */
public class FragmentTransaction {
    /** The platform transaction doing the work. */
    public final android.app.FragmentTransaction t;

    public FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        t.add(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        t.replace(containerViewId, fragment, tag);
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        t.replace(containerViewId, fragment);
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        t.remove(fragment);
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        t.addToBackStack(name);
        return this;
    }

    public int commit() {
        return t.commit();
    }
}
