// Stand-in for the support library's android.support.v7.widget.GridLayoutManager: spanCount items
// per row, sharing its width.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        this.spanCount = spanCount;
    }

    @Override
    int span() {
        return spanCount;
    }
}
