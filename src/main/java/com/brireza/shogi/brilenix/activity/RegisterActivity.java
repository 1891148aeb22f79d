/*
 * Drives a two-step sign-up through RegistrationPresenter: first a name, then either an account or
 * a name-only registration. The name and account fragments write what the user types into the
 * presenter's newName, newEmail and newPassword fields. This activity checks those values before
 * calling presenter.registerWithName. Google and Facebook tokens skip those checks and go straight
 * to presenter.accountApi with presenter.authCallback after the progress dialog is shown. The
 * account step is on the back stack, so going back pops it and shows the name step again.
 */
package com.brireza.shogi.brilenix.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.presenter.RegistrationPresenter;
import com.brireza.shogi.brilenix.appcommon.view.RegisterView;
import com.brireza.shogi.brilenix.fragment.ProgressDialogFragment;
import com.brireza.shogi.brilenix.fragment.RegisterAccountFragment;
import com.brireza.shogi.brilenix.fragment.RegisterNameFragment;

import java.util.UUID;

/**
 * Sign-up screen: the name step, then the account step. RegistrationPresenter does the work and
 * reports through RegisterView.
 */
public class RegisterActivity extends BaseActivity implements
        RegisterView,
        RegisterNameFragment.RegisterNameListener,
        RegisterAccountFragment.RegisterAccountListener {

    /**
     * Until its step has been added each fragment is null, and the listener methods use them
     * without checking.
     */
    private RegistrationPresenter presenter;
    private RegisterNameFragment nameFragment;
    private RegisterAccountFragment accountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setSupportActionBar(findViewById(R.id.toolbar));

        // After recreation the fragment manager has restored the steps shown before.
        nameFragment = (RegisterNameFragment) getSupportFragmentManager().findFragmentByTag("tag_register_name");
        accountFragment = (RegisterAccountFragment) getSupportFragmentManager().findFragmentByTag("tag_register_account");
        // The fragments are looked up before the presenter exists, so showDefault sees a restored
        // name step and does not add a second one.
        presenter = new RegistrationPresenter(this);
        presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    // RegisterView

    @Override
    public void showDefault() {
        // The name step comes first, unless the steps were restored.
        if (nameFragment == null) {
            nameFragment = RegisterNameFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, nameFragment, "tag_register_name")
                    .commit();
        }
    }

    @Override
    public void setBusy(boolean busy) {
        // The account step may not be shown yet, or its button not created, so both are checked
        // before busy toggles the register button.
        if (accountFragment != null && accountFragment.registerButton != null) {
            accountFragment.registerButton.setEnabled(!busy);
        }
    }

    @Override
    public void showProgress() {
        // hideProgress finds the dialog again by this tag.
        ProgressDialogFragment.newInstance().show(getSupportFragmentManager(), "progress_dialog");
    }

    @Override
    public void hideProgress() {
        android.support.v4.app.Fragment dialog = getSupportFragmentManager().findFragmentByTag("progress_dialog");
        // The instanceof check is false when no dialog is found, so hiding is then a no-op.
        if (dialog instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) dialog).dismiss();
        }
    }

    @Override
    public void showError(int errorCode) {
        int resId;
        // Codes that are not listed, including the 0 used by the Google paths, show the
        // unknown-error text.
        switch (errorCode) {
            case 1:
                resId = R.string.error_network;
                break;
            case 2:
                resId = R.string.error_email_taken;
                break;
            case 3:
                resId = R.string.error_not_registered;
                break;
            case 4:
                resId = R.string.error_invalid_password;
                break;
            case 8:
                resId = R.string.error_password_too_short;
                break;
            case 9:
                resId = R.string.invalid_email_address;
                break;
            default:
                resId = R.string.error_unknown;
                break;
        }
        // Passwords shorter than 6 characters are rejected; the other messages take no argument.
        Toast.makeText(this, getString(resId, 6), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRegistered() {
        finish();
    }

    // RegisterNameListener

    @Override
    public void onUsernameChanged(String username) {
        presenter.newName = username;
        // Typing clears the length error raised by onNameNext.
        nameFragment.usernameLayout.setErrorEnabled(false);
    }

    @Override
    public void onNameNext() {
        // A name has 2 to 16 characters.
        String name = presenter.newName;
        // A null value means nothing was typed yet; for example "a" fails, "ab" passes, and a
        // 17-character name fails.
        if (name == null || name.length() < 2 || name.length() > 16) {
            nameFragment.usernameLayout.setErrorEnabled(true);
            nameFragment.usernameLayout.setError(getString(R.string.error_name_length, 2, 16));
        } else {
            // A new account step is made on each successful tap, and putting it on the back stack
            // is what lets onRegisterAccountBack's popBackStack return to the name step.
            accountFragment = RegisterAccountFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, accountFragment, "tag_register_account")
                    .addToBackStack(null)
                    .commit();
        }
    }

    @Override
    public void onCancelRegister() {
        finish();
    }

    // RegisterAccountListener

    @Override
    public void onGoogleTokenReceived(String token) {
        if (token == null) {
            showError(0);
        } else {
            showProgress();
            // The presenter's shared authCallback handles the result of this login.
            presenter.accountApi.loginWithGoogle(token, presenter.authCallback);
        }
    }

    @Override
    public void onFacebookTokenReceived(String token) {
        showProgress();
        presenter.accountApi.loginWithFacebook(token, presenter.authCallback);
    }

    @Override
    public void onEmailChanged(String email) {
        presenter.newEmail = email;
        accountFragment.emailLayout.setErrorEnabled(false);
    }

    @Override
    public void onPasswordChanged(String password) {
        presenter.newPassword = password;
        accountFragment.passwordLayout.setErrorEnabled(false);
    }

    @Override
    public void onRegisterAccountBack() {
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onRegisterClicked() {
        String email = presenter.newEmail;
        String password = presenter.newPassword;
        // The email is checked first, so when both fields are empty only the email error shows.
        if (email == null || email.isEmpty()) {
            accountFragment.emailLayout.setErrorEnabled(true);
            accountFragment.emailLayout.setError(getString(R.string.error_empty_email));
        } else if (password == null || password.isEmpty()) {
            accountFragment.passwordLayout.setErrorEnabled(true);
            accountFragment.passwordLayout.setError(getString(R.string.error_empty_password));
        } else {
            // This path passes false as the last argument, and the name-only path passes true.
            presenter.registerWithName(presenter.newName, email, password, false);
        }
    }

    @Override
    public void onRegisterWithoutAccountClicked() {
        // The account behind a name-only registration gets generated credentials.
        String id = UUID.randomUUID().toString();
        // A single random UUID serves as both the address's local part and the password.
        presenter.registerWithName(presenter.newName, id + "@users.example", id, true);
    }

    @Override
    public void onGoogleSignInFailed() {
        showError(0);
    }
}
