// Stand-in for the support library's android.support.v7.app.AppCompatActivity, on the platform
// Activity: the support fragment manager wraps the activity's platform fragment manager (taken
// through super.getFragmentManager(), which subclasses may block), and the support action bar is the
// platform one, set from a toolbar with setActionBar.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private FragmentManager fragments;
    private AppCompatDelegate delegate;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate(this);
        }
        return delegate;
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragments == null) {
            fragments = new FragmentManager(super.getFragmentManager());
        }
        return fragments;
    }

    /** Back pops the fragment back stack first, and only leaves when it is empty. */
    @Override
    public void onBackPressed() {
        android.app.FragmentManager manager = super.getFragmentManager();
        if (manager.isStateSaved() || !manager.popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
