/*
 * Shows either the clan search screen or one clan's info screen in a single fragment container,
 * choosing by the int extra "extra.screen": 2, also the default when the extra is missing, for
 * search, and 1 for info, with the Clan read from "extra.clan". The same handling runs for the
 * launching intent on a fresh start and for every intent delivered later through onNewIntent. The
 * search fragment's class name serves both as its fragment tag and as the back-stack name given to
 * an info screen.
 */
package com.brireza.shogi.brilenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.fragment.ClanInfoFragment;
import com.brireza.shogi.brilenix.fragment.ClanSearchFragment;

public class ClanActivity extends BaseActivity {
    private void handleIntent(Intent intent) {
        FragmentManager fm = getSupportFragmentManager();
        int screen = intent.getIntExtra("extra.screen", 2);
        // The search screen's tag, also the back-stack name of an info screen stacked on it.
        String tag = ClanSearchFragment.class.getName();

        switch (screen) {
            case 2:
                // First tries popping back to the entry named by the search tag; only when that
                // call returns false is the top entry popped and a new search fragment put into
                // the container under the tag.
                if (!fm.popBackStackImmediate(tag)) {
                    fm.popBackStack();
                    ClanSearchFragment fragment = new ClanSearchFragment();
                    FragmentTransaction transaction = fm.beginTransaction();
                    transaction.replace(R.id.clan_fragment_container, fragment, tag);
                    transaction.commit();
                }
                break;
            case 1: {
                Clan clan = (Clan) intent.getSerializableExtra("extra.clan");
                LocalUser localUser = UserSession.getCurrentUser();
                // When the shown clan is the one the current user belongs to, the top back-stack
                // entry is popped first; popBackStack only queues the pop, and it runs before the
                // replace committed below.
                if (localUser != null && clan.getClanId().equals(localUser.getClanId())) {
                    fm.popBackStack();
                }

                ClanInfoFragment fragment = ClanInfoFragment.newInstance(clan);
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.replace(R.id.clan_fragment_container, fragment);
                // The container is checked before this transaction runs, so the info screen goes
                // on the back stack only when something was already shown; an info screen opened
                // first is not stacked, and Back then leaves the activity instead of showing an
                // empty container.
                if (fm.findFragmentById(R.id.clan_fragment_container) != null) {
                    transaction.addToBackStack(tag);
                }
                transaction.commit();
                break;
            }
            // Any screen value other than 1 or 2 leaves the fragments as they are.
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clan);
        setSupportActionBar(findViewById(R.id.toolbar));
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
        setupDrawer();

        // After recreation the fragment manager restores the fragments it had, so the launching
        // intent is handled only on a first start.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() still returns the launching intent; only this call sees the new one.
        handleIntent(intent);
    }
}
