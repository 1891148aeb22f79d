/*
 * Hosts a two-page chat screen: a ViewPager whose pages are GlobalChatFragment at position 0 and
 * ClanChatFragment at position 1, with a TabLayout kept in step with it. ChatPagerAdapter creates
 * the pages and records each page the pager instantiates in a SparseArray, so outside code can
 * reach a live page through getCachedFragment. Selecting a tab hides the soft keyboard before
 * switching pages.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.brireza.shogi.brilenix.R;

import java.util.Locale;

public final class ChatTabsFragment extends BaseFragment {

    /**
     * Public so callers can reach getCachedFragment; it stays null until onCreateView has run.
     */
    public ChatPagerAdapter pagerAdapter;

    private ViewPager pager;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        TabLayout tabLayout = view.findViewById(R.id.chat_tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Lifecycle and focus belong to the manager passed in as mFragmentManager; each page
        // fragment's lifetime is decided by that manager, not by this fragment.
        pagerAdapter = new ChatPagerAdapter(mFragmentManager);
        // Set up the ViewPager with the sections adapter.
        pager = view.findViewById(R.id.chat_pager);
        pager.setAdapter(pagerAdapter);

        // Moves the tab indicator when the user swipes; the other direction, tab to page, is
        // handled by the tab listener below.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(pager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Closes any open soft keyboard, so a keyboard opened from a page's text field
                // does not stay up after the switch.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
                // The tab's position is used directly as the pager position, so tab order must
                // match the position order in ChatPagerAdapter.
                pager.setCurrentItem(tab.getPosition());
            }
        });

        return view;
    }

    @Override
    public final void onCreate(Bundle instanceState) {
        super.onCreate(instanceState);
    }

    /**
     * A pager adapter that returns a fragment corresponding to
     * one of the chat tabs.
     */
    public final class ChatPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * Maps a position to its currently instantiated page; entries are added in instantiateItem
         * and dropped in destroyItem, so a missing key means that page is not live.
         */
        SparseArray<Fragment> fragments = new SparseArray<>();

        public ChatPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // The pager asks only for positions below getCount, which is 2, so positions 0 and 1
            // are the only valid ones and any other value throws.
            switch (position) {
                case 0:
                    return new GlobalChatFragment();
                case 1:
                    return new ClanChatFragment();
            }

            throw new IllegalArgumentException();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a fragment the FragmentManager already holds, for example
            // after recreation, instead of calling getItem, so caching here also records restored
            // pages.
            Fragment fragment =
                    (Fragment) super.instantiateItem(container, position);
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            fragments.remove(position);
            super.destroyItem(container, position, object);
        }

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles are upper-cased with the default locale; a position other than 0 or 1 yields
            // a null title.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.title_section_global_chat).toUpperCase(l);
                case 1:
                    return getString(R.string.title_section_clan_chat).toUpperCase(l);
            }
            return null;
        }

        /**
         * Returns null when the page at that position has not been instantiated yet or has been
         * destroyed.
         */
        public final Fragment getCachedFragment(int position) {
            return fragments.get(position);
        }
    }
}
