/*
 * Builds a platform ProgressDialog from optional arguments: "param_message" sets its text and
 * "param_cancelable" decides whether the user can dismiss it. The dialog is not cancelable when
 * the arguments or keys are absent.
 */
package com.brireza.shogi.brilenix.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

public final class ProgressDialogFragment extends android.support.v4.app.DialogFragment {

    public static ProgressDialogFragment newInstance() {
        return new ProgressDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String message = null;
        // Default false keeps the dialog up when no arguments are supplied.
        boolean cancelable = false;
        if (args != null) {
            message = args.getString("param_message", null);
            cancelable = args.getBoolean("param_cancelable", false);
        }
        // Cancelability is set on the DialogFragment, which applies it to back presses and outside
        // touches on its dialog.
        setCancelable(cancelable);

        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        // With no message, the dialog shows only its progress indicator.
        if (message != null) {
            progressDialog.setMessage(message);
        }
        return progressDialog;
    }

}
