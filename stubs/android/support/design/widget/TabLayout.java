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

public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;

    /** OnTabSelectedListener */
    public interface b {
        /** onTabSelected(tab) */
        void a(e tab);
    }

    /** Tab */
    public static final class e {
        /** Position. */
        public int e;
        final TextView view;

        e(int position, TextView view) {
            e = position;
            this.view = view;
        }
    }

    /** TabLayoutOnPageChangeListener: selects the tab of the pager's page. */
    public static class f implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public f(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.select(position);
        }
    }

    public static class TabLayoutOnPageChangeListener extends f {
        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }
    }

    private final List<e> tabs = new ArrayList<>();
    private int gravity = GRAVITY_FILL;
    private int selected = -1;
    private b listener;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabGravity(int gravity) {
        this.gravity = gravity;
        setGravity(gravity == GRAVITY_FILL ? Gravity.NO_GRAVITY : Gravity.CENTER_HORIZONTAL);
        for (e tab : tabs) {
            tab.view.setLayoutParams(tabParams());
        }
    }

    public void setOnTabSelectedListener(b listener) {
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
            view.setTextColor(0xFFFFFFFF);
            final int index = position;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            tabs.add(new e(position, view));
            addView(view, tabParams());
        }
        listener = new b() {
            @Override
            public void a(e tab) {
                pager.setCurrentItem(tab.e);
            }
        };
        pager.addOnPageChangeListener(new f(this));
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
        for (e tab : tabs) {
            boolean on = tab.e == position;
            tab.view.setSelected(on);
            tab.view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
            tab.view.setAlpha(on ? 1F : 0.7F);
        }
        if (listener != null) {
            listener.a(tabs.get(position));
        }
    }
}
