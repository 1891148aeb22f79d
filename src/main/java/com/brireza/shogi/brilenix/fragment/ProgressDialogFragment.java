package com.brireza.shogi.brilenix.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

/**
 * Shows a progress dialog configured through its arguments bundle.
 */
public final class ProgressDialogFragment extends android.support.v4.b.i {

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Bundle args = this.p_2;
        String message = null;
        // Without arguments the dialog has no message and cannot be cancelled.
        boolean cancelable = false;
        if (args != null) {
            message = args.getString("param_message", null);
            cancelable = args.getBoolean("param_cancelable", false);
        }
        a(cancelable);

        ProgressDialog progressDialog = new ProgressDialog(h());
        if (message != null) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

}
