// Stand-in for the support design library's android.support.design.widget.TextInputLayout: a vertical
// LinearLayout around its text field that shows an error line under it while errors are enabled.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library's layout, this one has no floating hint label, so a child field's hint stays
 * inside the field.
 */
public class TextInputLayout extends LinearLayout {
    private TextView errorView;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setErrorEnabled(boolean enabled) {
        if (enabled && errorView == null) {
            errorView = new TextView(getContext());
            errorView.setTextColor(0xFFD32F2F);
            addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else if (!enabled && errorView != null) {
            removeView(errorView);
            errorView = null;
        }
    }

    public void setError(CharSequence error) {
        if (error != null) {
            setErrorEnabled(true);
        }
        if (errorView != null) {
            errorView.setText(error);
            errorView.setVisibility(error == null ? GONE : VISIBLE);
        }
    }
}
