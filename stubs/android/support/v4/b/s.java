// Stand-in for the support library's FragmentPagerAdapter under its short name
// android.support.v4.b.s: each page is a fragment added to the pager (tagged by pager id and
// position) through the platform fragment manager, detached when its page is dropped and attached
// again when it comes back. Subclasses override either the plain or the short method names.
package android.support.v4.b;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class s {
    private final android.app.FragmentManager fm;
    private android.app.FragmentTransaction current;
    private final Map<String, android.app.Fragment> pending = new HashMap<>();

    public s(FragmentManager fm) {
        this.fm = fm.fm;
    }

    public Fragment getItem(int position) {
        return a(position);
    }

    /** getItem(position) */
    public Fragment a(int position) {
        return (Fragment) getItem(position);
    }

    public int getCount() {
        return b();
    }

    /** getCount() */
    public int b() {
        return getCount();
    }

    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    /** getPageTitle(position) */
    public CharSequence b(int position) {
        return null;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    /** instantiateItem(container, position); the change is committed by finishUpdate. */
    public Object a(ViewGroup container, int position) {
        if (current == null) {
            current = fm.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        android.app.Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = pending.get(tag);
        }
        if (fragment != null) {
            current.attach(fragment);
        } else {
            fragment = getItem(position);
            pending.put(tag, fragment);
            current.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    /** destroyItem(container, position, object) */
    public void a(ViewGroup container, int position, Object object) {
        if (current == null) {
            current = fm.beginTransaction();
        }
        current.detach((android.app.Fragment) object);
    }

    public void finishUpdate(ViewGroup container) {
        if (current != null) {
            current.commitAllowingStateLoss();
            current = null;
            pending.clear();
        }
    }

    public boolean isViewFromObject(android.view.View view, Object object) {
        return ((android.app.Fragment) object).getView() == view;
    }
}
