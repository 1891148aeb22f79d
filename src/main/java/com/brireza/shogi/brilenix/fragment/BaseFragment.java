package com.brireza.shogi.brilenix.fragment;

import android.os.Bundle;

/**
 * Common base that calls setRetainInstance(true) every time instance state is saved.
 */
public class BaseFragment extends android.support.v4.app.Fragment {

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        setRetainInstance(true);
    }
}
