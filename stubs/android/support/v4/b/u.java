// Stand-in for the support library's FragmentTransaction under its short name
// android.support.v4.b.u, over a platform android.app.FragmentTransaction.
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public class u extends FragmentTransaction {
    public u(android.app.FragmentTransaction t) {
        super(t);
    }

    @Override
    public u a(int containerViewId, Fragment fragment) {
        t.add(containerViewId, fragment);
        return this;
    }

    /** replace(containerViewId, fragment, tag) */
    public u b(int containerViewId, Fragment fragment, String tag) {
        t.replace(containerViewId, fragment, tag);
        return this;
    }

    /** replace(containerViewId, fragment) */
    public u b(int containerViewId, Fragment fragment) {
        t.replace(containerViewId, fragment);
        return this;
    }

    /** remove(fragment) */
    public u a(Fragment fragment) {
        t.remove(fragment);
        return this;
    }

    /** addToBackStack(name) */
    public u a(String name) {
        t.addToBackStack(name);
        return this;
    }
}
