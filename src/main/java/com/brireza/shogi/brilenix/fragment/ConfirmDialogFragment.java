package com.brireza.shogi.brilenix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * confirm dialog.
 */
public final class ConfirmDialogFragment extends android.support.v4.app.DialogFragment {
    /**
     * Interface for callback.
     */
    public interface ConfirmDialogListener {
        /**
         * Callback for click on positive button.
         *
         * @param requestCode Request code to identify dialog
         */
        void onPositiveClick(int requestCode);

        /**
         * Callback for click on negative button.
         *
         * @param requestCode Request code to identify dialog
         */
        void onNegativeClick(int requestCode);
    }

    private ConfirmDialogListener listener;
    private int requestCode;

    /**
     * Creates instance.
     *
     * @return ConfirmDialogFragment The instance
     */
    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The host may optionally receive the callbacks.
        try {
            // A host that does not implement the interface is allowed; listener then stays null.
            listener = (ConfirmDialogListener) context;
        } catch (final ClassCastException ignore) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Creates the dialog from the arguments.
     *
     * @param savedInstanceState Saved instance
     * @return The new dialog
     */
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // data to be returned with the callback interfaces.
        String title = null;
        String message = null;
        String negativeButton = null;
        String positiveButton = null;
        boolean cancelable = true;

        // Create dialog depending on message.
        final Bundle arguments = getArguments();
        if (null != arguments) {
            // With no arguments the request code stays at its previous value, which starts at 0,
            // and the dialog is cancelable with no text.
            requestCode = arguments.getInt("param_request_code", 0);
            title = arguments.getString("param_title", title);
            message = arguments.getString("param_message", message);
            positiveButton = arguments.getString("param_positive_button",
                    positiveButton);
            negativeButton = arguments.getString("param_negative_button",
                    negativeButton);
            cancelable = arguments.getBoolean("param_cancelable", cancelable);
        }

        // Make it modal or not.
        setCancelable(cancelable);

        final AlertDialog.Builder builder =
                new AlertDialog.Builder(getActivity());
        if (null != title) {
            // Title, message and each button appear only if their argument was given.
            builder.setTitle(title);
        }
        if (null != message) {
            builder.setMessage(message);
        }
        if (null != positiveButton) {
            builder.setPositiveButton(
                    positiveButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            final android.support.v4.app.Fragment target =
                                    mTarget;
                            // A target fragment takes priority over the host and must implement
                            // ConfirmDialogListener, or the cast throws.
                            if (null != target) {
                                ((ConfirmDialogListener) target)
                                        .onPositiveClick(requestCode);
                            } else if (listener != null) {
                                // With no target and a host that does not implement the listener,
                                // the click only closes the dialog.
                                listener.onPositiveClick(requestCode);
                            }
                        }
                    });
        }

        if (null != negativeButton) {
            builder.setNegativeButton(
                    negativeButton,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int id) {
                            final android.support.v4.app.Fragment target =
                                    mTarget;
                            if (null != target) {
                                ((ConfirmDialogListener) target)
                                        .onNegativeClick(requestCode);
                            } else if (listener != null) {
                                listener.onNegativeClick(requestCode);
                            }
                        }
                    });
        }

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
