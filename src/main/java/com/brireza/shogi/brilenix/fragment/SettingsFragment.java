/*
 * Builds the settings screen from R.xml.settings and adds click handling for two entries. One
 * entry clears the blocked-user list after a yes/no confirmation, and the other shows the software
 * license. The confirmation uses ConfirmDialogFragment with this fragment as its target and
 * request code 1, so the dialog's button clicks come back to onPositiveClick and onNegativeClick
 * here. onCreate installs the inflated preference screen by working directly on the
 * PreferenceManager and the fragment's internal fields.
 */
package com.brireza.shogi.brilenix.fragment;

import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.model.session.GameState;

/**
 * A fragment for user settings.
 */
public final class SettingsFragment
        extends android.support.v7.preference.PreferenceFragmentCompat
        implements ConfirmDialogFragment.ConfirmDialogListener {
    @Override
    public void onSaveInstanceState(final Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Because it is set during the first save, the fragment instance is retained from then on
        // across host recreation.
        setRetainInstance(true);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflation needs the preference manager that super.onCreate creates, so this order must
        // be kept.
        if (null == mPreferenceManager) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        final PreferenceScreen screen =
                mPreferenceManager.inflateFromResource(mStyledContext, R.xml.settings,
                        getPreferenceScreen());

        // Install the inflated screen if it differs from the current one.
        final android.support.v7.preference.PreferenceManager manager = mPreferenceManager;
        final boolean changed;
        // Replaces the manager's screen only when inflation produced a different object, detaching
        // the old one first; when the screen is unchanged, nothing is reinstalled or posted.
        if (screen != manager.mPreferenceScreen) {
            if (manager.mPreferenceScreen != null) {
                manager.mPreferenceScreen.onDetached();
            }
            manager.mPreferenceScreen = screen;
            changed = true;
        } else {
            changed = false;
        }
        if (changed && screen != null) {
            mHavePrefs = true;
            // Once initialization is done, message 1 is queued on the fragment's handler only if
            // one is not already pending, so repeated installs collapse into a single message.
            if (mInitDone && !mHandler.hasMessages(1)) {
                mHandler.obtainMessage(1).sendToTarget();
            }
        }

        // Custom dialog preference for cleaning black list of users.
        final Preference clearBlockedUsers =
                findPreference(getString(R.string.pref_key_clear_blocked_users));
        clearBlockedUsers.mOnClickListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick() {
                final ConfirmDialogFragment dialogFragment =
                        ConfirmDialogFragment.newInstance();
                // The target fragment takes priority over the host activity in
                // ConfirmDialogFragment's click handling, which routes the answer to
                // onPositiveClick here.
                dialogFragment.setTargetFragment(SettingsFragment.this, 1);

                final Bundle dialogParams = new Bundle();
                // Must match the case label in onPositiveClick; a different code would make a
                // "yes" click do nothing.
                dialogParams.putInt("param_request_code",
                        1);
                dialogParams.putString("param_message",
                        SettingsFragment.this.getString(R.string.clear_blocked_users));
                dialogParams.putString("param_positive_button",
                        SettingsFragment.this.getString(R.string.yes));
                dialogParams.putString("param_negative_button",
                        SettingsFragment.this.getString(R.string.no));
                // Non-cancelable, so the dialog can only be closed with the yes or no buttons.
                dialogParams.putBoolean("param_cancelable",
                        false);
                dialogFragment.setArguments(dialogParams);
                // The tag "dialog" is shared with the license dialog below.
                dialogFragment.show(SettingsFragment.this.mFragmentManager.beginTransaction(), "dialog");

                return true;
            }
        };

        // Custom dialog preference for showing software license.
        final Preference softwareLicense =
                findPreference(getString(R.string.pref_key_software_license));
        softwareLicense.mOnClickListener = new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick() {
                final LicenseDialogFragment dialogFragment =
                        LicenseDialogFragment.newInstance();
                dialogFragment.show(SettingsFragment.this.mFragmentManager, "dialog");

                return true;
            }
        };
    }

    // ConfirmDialogListener implementation
    @Override
    public void onPositiveClick(final int requestCode) {
        // Only request code 1 has an action; it clears the stored blocked users and confirms with
        // a long toast. Other codes are ignored.
        switch (requestCode) {
            case 1:
                GameState.store.clearBlockedUsers();
                Toast.makeText(getActivity(), R.string.blocked_users_cleared,
                        Toast.LENGTH_LONG).show();

                break;
            default:
        }
    }

    @Override
    public void onNegativeClick(final int requestCode) {

    }
}
