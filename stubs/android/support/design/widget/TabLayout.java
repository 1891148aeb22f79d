// Stand-in for the support design library's android.support.design.widget.TabLayout: a row of tabs
// titled from a ViewPager's page titles; selecting a tab (by tapping it or by the pager's page
// change) marks it and tells the one tab-selected listener.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's TabLayout, which scrolls horizontally, this one is a plain LinearLayout
 * row, so tabs that do not fit are squeezed or cut off rather than scrolled.
 */
public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;

    /**
     * Only onTabSelected exists here; the library's listener also has onTabUnselected and
     * onTabReselected, so tapping the tab that is already selected tells nobody.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    public static final class Tab {
        private final int position;
        final TextView view;

        Tab(int position, TextView view) {
            this.position = position;
            this.view = view;
        }

        public int getPosition() {
            return position;
        }
    }

    /** Selects the tab of the pager's page. */
    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.select(position);
        }
    }

    private final List<Tab> tabs = new ArrayList<>();
    private int gravity = GRAVITY_FILL;
    private int selected = -1;
    private OnTabSelectedListener listener;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        setGravity(gravity == GRAVITY_FILL ? Gravity.NO_GRAVITY : Gravity.CENTER_HORIZONTAL);
        for (Tab tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        selected = -1;
        FragmentPagerAdapter adapter = pager.getAdapter();
        for (int position = 0; adapter != null && position < adapter.getCount(); position++) {
            final TextView view = new TextView(getContext());
            view.setText(adapter.getPageTitle(position));
            view.setGravity(Gravity.CENTER);
            int pad = Math.round(12 * getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            // Tab text is always white here, and a selected tab is marked only by bold text and
            // full opacity; the library takes these colours from its tab text style.
            view.setTextColor(0xFFFFFFFF);
            final int index = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs.add(new Tab(position, view));
            addView(view, tabParams());
        }
        listener = new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                pager.setCurrentItem(tab.getPosition());
            }
        };
        pager.addOnPageChangeListener(new TabLayoutOnPageChangeListener(this));
        select(pager.getCurrentItem());
    }

    private LayoutParams tabParams() {
        return gravity == GRAVITY_FILL
                ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    void select(int position) {
        if (position == selected || position < 0 || position >= tabs.size()) {
            return;
        }
        selected = position;
        for (Tab tab : tabs) {
            boolean on = tab.getPosition() == position;
            tab.view.setSelected(on);
            tab.view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            tab.view.setAlpha(on ? 1F : 0.7F);
        }
        if (listener != null) {
            listener.onTabSelected(tabs.get(position));
        }
    }
}
