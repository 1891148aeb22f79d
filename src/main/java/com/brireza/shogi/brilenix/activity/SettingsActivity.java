package com.brireza.shogi.brilenix.activity;

import android.os.Bundle;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.fragment.SettingsFragment;

/**
 * Settings screen; its preferences live in SettingsFragment.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setSupportActionBar(findViewById(R.id.toolbar));

        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, new SettingsFragment())
                    .commit();
        }
    }
}
