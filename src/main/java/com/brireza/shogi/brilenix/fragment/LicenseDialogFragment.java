/*
 * Shows the bundled software license page in a WebView inside an alert dialog with a title and a
 * single OK button.
 */
package com.brireza.shogi.brilenix.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;

import com.brireza.shogi.brilenix.R;

public final class LicenseDialogFragment extends android.support.v4.app.DialogFragment {

    public static LicenseDialogFragment newInstance() {
        return new LicenseDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog supplies the container.
        View view = inflater.inflate(R.layout.fragment_license_dialog, null);

        // The cast requires the layout's root view to be the WebView itself.
        WebView webView = (WebView) view;
        // Loads the HTML page from the app's assets folder.
        webView.loadUrl("file:///android_asset/software_license.html");

        // A null listener on OK just lets the dialog close.
        return new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(getString(R.string.pref_title_software_license))
                .setView(view)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
