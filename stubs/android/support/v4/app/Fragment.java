// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), built on the
// platform's android.app.DialogFragment so that one class line can also serve the dialog fragments;
// a plain fragment never shows a dialog. Its callbacks keep mFragmentManager and mTarget in step with
// the platform state (the real fragment keeps these fields to itself; here the code reads them, as
// the platform's getFragmentManager() and getTargetFragment() return platform types).
package android.support.v4.app;

import android.content.Context;
import android.os.Bundle;

public class Fragment extends android.app.DialogFragment {
    /** The manager holding this fragment while attached. */
    public FragmentManager mFragmentManager;
    /** The target fragment. */
    public Fragment mTarget;

    private void sync() {
        android.app.Fragment target = getTargetFragment();
        mTarget = target instanceof Fragment ? (Fragment) target : null;
        android.app.FragmentManager manager = getFragmentManager();
        if (manager == null) {
            mFragmentManager = null;
        } else if (mFragmentManager == null || mFragmentManager.fm != manager) {
            mFragmentManager = new FragmentManager(manager);
        }
    }

    @Override
    public void onAttach(Context context) {
        sync();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sync();
        super.onCreate(savedInstanceState);
        if (!(this instanceof DialogFragment)) {
            setShowsDialog(false);
        }
    }

    @Override
    public void onStart() {
        sync();
        super.onStart();
    }

    @Override
    public void onResume() {
        sync();
        super.onResume();
    }

    @Override
    public void onPause() {
        sync();
        super.onPause();
    }

    @Override
    public void onStop() {
        sync();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        sync();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        sync();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        sync();
        super.onDetach();
        mFragmentManager = null;
    }

    public void setTargetFragment(Fragment fragment, int requestCode) {
        super.setTargetFragment(fragment, requestCode);
        mTarget = fragment;
    }
}
