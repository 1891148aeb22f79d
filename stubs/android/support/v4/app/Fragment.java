// Stand-in for the support library's Fragment (android.support.v4.app.Fragment), built on the
// platform's android.app.DialogFragment so that one class line can also serve the dialog fragments;
// a plain fragment never shows a dialog. Each callback is dispatched under its plain name and its
// short name (onCreate and a(Bundle), ...), and the public fields mirror the platform state.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.b.i;
import android.support.v4.b.j;
import android.support.v4.b.o;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.DialogFragment {
    /** The arguments bundle, under both names. */
    public Bundle p_2, arguments;
    /** The root view while it exists. */
    public View P;
    /** True while the fragment is being removed. */
    public boolean u_2;
    /** The manager holding this fragment while attached. */
    public o z;
    /** The target fragment. */
    public j q_2;

    private void sync() {
        p_2 = arguments = getArguments();
        P = getView();
        u_2 = isRemoving();
        android.app.Fragment target = getTargetFragment();
        q_2 = target instanceof j ? (j) target : null;
        android.app.FragmentManager manager = getFragmentManager();
        if (manager == null) {
            z = null;
        } else if (z == null || z.fm != manager) {
            z = new o(manager);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        p_2 = arguments = args;
    }

    public void f(Bundle args) {
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        sync();
        a(context);
    }

    public void a(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        sync();
        a(savedInstanceState);
        if (!(this instanceof i)) {
            setShowsDialog(false);
        }
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        P = view;
    }

    @Override
    public void onStart() {
        sync();
        l_();
    }

    public void l_() {
        super.onStart();
    }

    @Override
    public void onResume() {
        sync();
        o();
    }

    public void o() {
        super.onResume();
    }

    @Override
    public void onPause() {
        sync();
        p_();
    }

    public void p_() {
        super.onPause();
    }

    @Override
    public void onStop() {
        sync();
        p();
    }

    public void p() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        sync();
        super.onDestroyView();
        P = null;
    }

    @Override
    public void onDestroy() {
        sync();
        e();
    }

    public void e() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        sync();
        b();
        z = null;
    }

    public void b() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public Activity h() {
        return getActivity();
    }

    public Resources v_() {
        return getResources();
    }

    public String a(int resId) {
        return getString(resId);
    }

    public String a(int resId, Object... formatArgs) {
        return getString(resId, formatArgs);
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void c(boolean retain) {
        setRetainInstance(retain);
    }

    public void a(j target, int requestCode) {
        setTargetFragment(target, requestCode);
        q_2 = target;
    }
}
