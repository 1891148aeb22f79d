/*
 * Base screen for the app's activities: it keeps the shared OnlineStatus flag in step with the
 * foreground state, sends every fragment through the support manager, and builds a navigation
 * drawer that holds the chat tabs. A subclass must call setContentView and setSupportActionBar
 * before setupDrawer, because setupDrawer finds the drawer, toolbar and action bar in the inflated
 * layout. Opening the drawer resumes the chat tab presenters and closing it stops them.
 */
package com.brireza.shogi.brilenix.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.service.OnlineStatus;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.fragment.ChatTabsFragment;
import com.brireza.shogi.brilenix.fragment.ClanChatFragment;
import com.brireza.shogi.brilenix.fragment.GlobalChatFragment;

public abstract class BaseActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private ChatTabsFragment chatFragment;

    @Override
    public android.app.FragmentManager getFragmentManager() {
        // Every call throws, so any code that reaches for the platform fragment manager fails at
        // once rather than mixing platform and support fragments in one activity.
        throw new UnsupportedOperationException("Call getSupportedFragmentManager() instead");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. It falls through to the default handling, which may
        // finish the activity, only when there is no drawer or the drawer is already closed.
        if (drawerLayout != null && drawerLayout.isDrawerOpen()) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 一時停止時にオンライン状態を変更する
     */
    @Override
    protected void onPause() {
        // オフライン～
        OnlineStatus.getInstance().setOnline(false);

        // Offline is set before super.onPause, and onResume sets online only after super.onResume,
        // so the flag is true between those two points.
        super.onPause();
    }

    /**
     * 再開時にオンライン状態を変更する
     */
    @Override
    protected void onResume() {
        super.onResume();

        // オンライン～
        OnlineStatus.getInstance().setOnline(true);
    }

    /**
     * ドロワーを設定する
     */
    final void setupDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        // Without a drawer_layout or a support action bar the whole block is skipped, so no
        // toggle, drawer listener or chat fragment is set up.
        if (drawerLayout != null && actionBar != null) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar);
            drawerLayout.addDrawerListener(drawerToggle);
            actionBar.setDisplayHomeAsUpEnabled(true);

            // トグルの表示をドロワーの開閉状態に合わせる
            if (drawerToggle.mDrawerLayout.isDrawerOpen()) {
                // Position 1.0 draws the open-drawer arrow and 0.0 the closed-drawer icon, so the
                // toggle matches a drawer that is already open when this runs.
                drawerToggle.setPosition(1.0F);
            } else {
                drawerToggle.setPosition(0.0F);
            }
            if (drawerToggle.mDrawerIndicatorEnabled) {
                DrawerArrowDrawable arrowDrawable = drawerToggle.mSlider;
                // The description names what the next tap does: the close text while the drawer is
                // open, the open text while it is closed.
                int contentDescRes = drawerToggle.mDrawerLayout.isDrawerOpen()
                        ? drawerToggle.mCloseDrawerContentDescRes : drawerToggle.mOpenDrawerContentDescRes;
                if (!drawerToggle.mWarnedForDisplayHomeAsUp
                        && !drawerToggle.mActivityImpl.isNavigationVisible()) {
                    drawerToggle.mWarnedForDisplayHomeAsUp = true;
                }
                drawerToggle.mActivityImpl.setActionBarUpIndicator(arrowDrawable, contentDescRes);
            }

            drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
                @Override
                public void onDrawerSlide(float v) {
                    // NOP
                }

                @Override
                public void onDrawerOpened() {
                    if (chatFragment != null) {
                        // Tab 0 is cast to the global chat and tab 1 to the clan chat. A tab whose
                        // fragment is not cached yet comes back null and is skipped.
                        GlobalChatFragment globalChat = (GlobalChatFragment) chatFragment.pagerAdapter.getCachedFragment(0);
                        if (globalChat != null) {
                            globalChat.presenter.onResume();
                        }
                        ClanChatFragment clanChat = (ClanChatFragment) chatFragment.pagerAdapter.getCachedFragment(1);
                        if (clanChat != null) {
                            clanChat.presenter.onResume();
                        }
                    }
                }

                // Mirrors onDrawerOpened, so the presenters of the same two tabs are stopped
                // whenever the drawer closes.
                @Override
                public void onDrawerClosed() {
                    if (chatFragment != null) {
                        GlobalChatFragment globalChat = (GlobalChatFragment) chatFragment.pagerAdapter.getCachedFragment(0);
                        if (globalChat != null) {
                            globalChat.presenter.onStop();
                        }
                        ClanChatFragment clanChat = (ClanChatFragment) chatFragment.pagerAdapter.getCachedFragment(1);
                        if (clanChat != null) {
                            clanChat.presenter.onStop();
                        }
                    }
                }
            });

            // Add chat fragment only if not.
            FragmentManager fm = getSupportFragmentManager();
            // After recreation the manager restores the fragment into its container, so it is
            // found by id and reused instead of stacking a second chat view. The listener above
            // reads this field when it fires, so assigning it after registration is enough.
            chatFragment = (ChatTabsFragment) fm.findFragmentById(R.id.chat_fragment_container);
            if (chatFragment == null) {
                chatFragment = new ChatTabsFragment();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(R.id.chat_fragment_container, chatFragment).commit();
                Logger.log("New chat fragment created");
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // The text goes into the toolbar's own TextView, and the action bar's built-in title is
        // hidden so it is not drawn twice. Super is not called, so the activity's stored title is
        // not changed.
        TextView view = findViewById(R.id.toolbar_title);
        if (view != null) {
            view.setText(title);
        }
        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }
}
