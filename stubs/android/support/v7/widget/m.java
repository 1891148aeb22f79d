// Stand-in for the support library's AppCompatEditText under its short name
// android.support.v7.widget.m, on the platform android.widget.EditText.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class m extends android.widget.EditText {
    public m(Context context) {
        super(context);
    }

    public m(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
