// Stand-in for the support library's android.support.v7.widget.RecyclerView: a vertically scrolling
// view that creates, binds and lays out every item of its adapter through its layout manager (no
// recycling); any change notice from the adapter rebuilds the items. The adapter's observable, which
// the real one keeps to itself, is open here to the code that notifies it. The layout manager may
// also be named by a "layoutManager" attribute in the layout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
        /** Items per row. */
        abstract int span();
    }

    /** Tells the attached views that the adapter's items changed. */
    public static class AdapterDataObservable {
        final List<RecyclerView> views = new ArrayList<>();

        public void notifyChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.rebuild();
            }
        }

        public void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyChanged();
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

        public final void notifyItemInserted(int position) {
            mObservable.notifyChanged();
        }

        public final void notifyItemRemoved(int position) {
            mObservable.notifyChanged();
        }
    }

    private final LinearLayout content;
    private Adapter adapter;
    private LayoutManager layoutManager;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        for (int k = 0; attrs != null && k < attrs.getAttributeCount(); k++) {
            if ("layoutManager".equals(attrs.getAttributeName(k))) {
                String name = attrs.getAttributeValue(k);
                try {
                    String className = name.contains(".") ? name : "android.support.v7.widget." + name;
                    layoutManager = (LayoutManager) Class.forName(className)
                            .getConstructor(Context.class).newInstance(context);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Unable to create layout manager " + name, e);
                }
            }
        }
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.mObservable.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.mObservable.views.add(this);
        }
        rebuild();
    }

    /** Lays the items out again (there are no item decorations here). */
    public void invalidateItemDecorations() {
        content.requestLayout();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        content.removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        int count = adapter.getItemCount();
        int span = Math.max(1, layoutManager.span());
        LinearLayout row = null;
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(content, 0);
            adapter.onBindViewHolder(holder, position);
            if (span == 1) {
                content.addView(holder.itemView);
                continue;
            }
            if (position % span == 0) {
                row = new LinearLayout(getContext());
                content.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        }
        // Empty cells keep the last row's items as wide as the others.
        for (int k = count % span; span > 1 && k > 0 && k < span; k++) {
            row.addView(new Space(getContext()), new LinearLayout.LayoutParams(0, 0, 1F));
        }
    }
}
