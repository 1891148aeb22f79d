package com.brireza.shogi.brilenix.fragment;

import android.os.Bundle;

/**
 * Common base that calls c(true) every time instance state is saved.
 */
public class BaseFragment extends android.support.v4.b.j {

    @Override
    public void e(Bundle outState) {
        super.e(outState);
        c(true);
    }
}
