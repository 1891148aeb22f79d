// Stand-in for the support design library's android.support.design.widget.Snackbar: a bar with an
// action button at the bottom of the nearest FrameLayout, shown until its action is tapped or it is
// dismissed. make(view) takes only the view that the bar goes into.
package android.support.design.widget;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class Snackbar {
    private final FrameLayout parent;
    private final LinearLayout bar;
    private boolean shown;

    private Snackbar(FrameLayout parent) {
        this.parent = parent;
        bar = new LinearLayout(parent.getContext());
        bar.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFF323232);
    }

    /** The bar goes into the view itself or its nearest FrameLayout ancestor. */
    public static Snackbar make(View view) {
        while (!(view instanceof FrameLayout)) {
            view = (View) view.getParent();
        }
        return new Snackbar((FrameLayout) view);
    }

    public Snackbar setAction(int resId, final View.OnClickListener listener) {
        Button action = new Button(parent.getContext(), null, android.R.attr.borderlessButtonStyle);
        action.setText(resId);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dispatchDismiss(1);
            }
        });
        bar.addView(action);
        return this;
    }

    public void show() {
        if (!shown) {
            shown = true;
            parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    public boolean isShown() {
        return shown;
    }

    /** Takes the bar away. */
    public void dispatchDismiss(int event) {
        if (shown) {
            shown = false;
            parent.removeView(bar);
        }
    }
}
