// Stand-in for the support library's android.support.v4.view.ViewPager: shows one page of its
// adapter at a time (the current page and its neighbours are instantiated and laid out, only the
// current one is visible), populates when measured as the real one does, and tells its listeners
// when the current page changes; the current page is kept in the saved view state. No swiping.
package android.support.v4.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    /**
     * Only onPageSelected exists here; the library's listener also has onPageScrolled and
     * onPageScrollStateChanged.
     */
    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    private FragmentPagerAdapter adapter;
    private int current;
    private final SparseArray<Object> items = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes only a FragmentPagerAdapter, where the library's pager accepts any PagerAdapter.
     */
    public void setAdapter(FragmentPagerAdapter adapter) {
        if (this.adapter != null) {
            for (int k = 0; k < items.size(); k++) {
                this.adapter.destroyItem(this, items.keyAt(k), items.valueAt(k));
            }
            items.clear();
            this.adapter.finishUpdate(this);
        }
        this.adapter = adapter;
        current = 0;
        if (adapter != null) {
            populate();
        }
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // An out-of-range item is ignored here, where the library's pager clamps it to the first
        // or last page, and the switch is immediate, with no smooth scroll.
        if (adapter == null || item == current || item < 0 || item >= adapter.getCount()) {
            return;
        }
        current = item;
        populate();
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(item);
        }
    }

    private void populate() {
        int count = adapter.getCount();
        for (int k = items.size() - 1; k >= 0; k--) {
            int position = items.keyAt(k);
            if (Math.abs(position - current) > 1 || position >= count) {
                adapter.destroyItem(this, position, items.valueAt(k));
                items.removeAt(k);
            }
        }
        int last = Math.min(count - 1, current + 1);
        for (int position = Math.max(0, current - 1); position <= last; position++) {
            if (items.indexOfKey(position) < 0) {
                items.put(position, adapter.instantiateItem(this, position));
            }
        }
        adapter.finishUpdate(this);
        for (int k = 0; k < getChildCount(); k++) {
            show(getChildAt(k));
        }
    }

    private void show(View child) {
        Object item = items.get(current);
        child.setVisibility(item != null && adapter.isViewFromObject(child, item) ? VISIBLE : INVISIBLE);
    }

    /** As the real pager does, populates when measured, which commits adapter work done outside populate. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter != null) {
            populate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        state.putInt("current", current);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(((Bundle) state).getParcelable("super"));
        setCurrentItem(((Bundle) state).getInt("current"));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (adapter != null) {
            show(child);
        }
    }
}
