// Stand-in for the support library's android.support.v4.app.FragmentPagerAdapter: each page is a
// fragment added to the pager (tagged by pager id and position) through the platform fragment
// manager, detached when its page is dropped and attached again when it comes back.
package android.support.v4.app;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentPagerAdapter {
    private final android.app.FragmentManager fm;
    private android.app.FragmentTransaction current;
    private final Map<String, android.app.Fragment> pending = new HashMap<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        this.fm = fm.fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /** The change is committed by finishUpdate. */
    public Object instantiateItem(ViewGroup container, int position) {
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
