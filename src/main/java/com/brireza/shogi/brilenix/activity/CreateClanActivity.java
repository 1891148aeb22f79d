/*
 * Hosts a single CreateClanFragment under the tag "tag_create_clan_fragment" and closes itself
 * once that fragment reports, through CreateClanListener, that a clan was created.
 */
package com.brireza.shogi.brilenix.activity;

import android.os.Bundle;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.fragment.CreateClanFragment;

public class CreateClanActivity
        extends BaseActivity
        implements CreateClanFragment.CreateClanListener {

    @Override
    public final void onClanCreated() {
        CreateClanFragment createClanFragment = (CreateClanFragment) getSupportFragmentManager()
                .findFragmentByTag("tag_create_clan_fragment");

        // The removal is committed and finish() follows without waiting for it; a missing fragment
        // only skips the removal.
        if (createClanFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(createClanFragment).commit();
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_clan);

        if (findViewById(R.id.fragment_container) != null) {
            // Only when the layout has a fragment container.
            CreateClanFragment createClanFragment = (CreateClanFragment) getSupportFragmentManager()
                    .findFragmentByTag("tag_create_clan_fragment");

            // After recreation the fragment manager has already restored the tagged fragment, so
            // it is reused instead of a second one being built; the replace below then puts it
            // back in the container under the same tag.
            if (createClanFragment == null) {
                createClanFragment = CreateClanFragment.newInstance();
            }

            // Put the fragment into the container.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, createClanFragment, "tag_create_clan_fragment")
                    .commit();
        }
    }
}
