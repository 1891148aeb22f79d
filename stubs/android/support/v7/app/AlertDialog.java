// Stand-in for the support library's android.support.v7.app.AlertDialog: only its Builder, over the
// platform android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context, int themeResId) {
            builder = new android.app.AlertDialog.Builder(context, themeResId);
        }

        /** setTitle(title) */
        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** setView(view) */
        public Builder a(View view) {
            builder.setView(view);
            return this;
        }

        /** setPositiveButton(textId, listener) */
        public Builder a(int textId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textId, listener);
            return this;
        }

        /** create() */
        public Dialog a() {
            return builder.create();
        }
    }
}
