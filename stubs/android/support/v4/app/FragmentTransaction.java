// Stand-in for the support library's android.support.v4.app.FragmentTransaction, over a platform
// android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {
    /** The platform transaction doing the work. */
    public final android.app.FragmentTransaction t;

    public FragmentTransaction(android.app.FragmentTransaction t) {
        this.t = t;
    }

    /** add(containerViewId, fragment) */
    public FragmentTransaction a(int containerViewId, Fragment fragment) {
        t.add(containerViewId, fragment);
        return this;
    }

    /** commit() */
    public int a() {
        return t.commit();
    }
}
