// Stand-in for the support library's android.support.v4.widget.DrawerLayout: a FrameLayout whose
// children with a start/end (left/right) layout_gravity are drawers, shown only while open; it tells
// its listeners when it opens and closes. As the code calls them, isDrawerOpen() and openDrawer()
// take no gravity (all drawers open and close together) and the listener's callbacks no drawer view.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public interface DrawerListener {
        void onDrawerSlide(float slideOffset);

        void onDrawerOpened();

        void onDrawerClosed();
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean open;

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public boolean isDrawerOpen() {
        return open;
    }

    public void closeDrawers() {
        setOpen(false);
    }

    public void openDrawer() {
        setOpen(true);
    }

    private void setOpen(boolean open) {
        if (this.open == open) {
            return;
        }
        this.open = open;
        for (int k = 0; k < getChildCount(); k++) {
            show(getChildAt(k));
        }
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            listener.onDrawerSlide(open ? 1F : 0F);
            if (open) {
                listener.onDrawerOpened();
            } else {
                listener.onDrawerClosed();
            }
        }
    }

    private void show(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
                && (horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT)) {
            child.setVisibility(open ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        show(child);
    }
}
