/*
 * Presents the login dialog, where email and password go to a LoginPresenter that reports back
 * through LoginView to show progress, field errors, general errors or success. Google sign-in
 * starts an activity for result with request code 1, and the returned ID token goes to the
 * presenter. Facebook login registers a callback that sends the access token to the presenter, and
 * activity results for it are forwarded through the callback manager. The host must implement
 * LoginListener, and onCreate builds the presenter and Google client before onCreateView wires the
 * buttons to them.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.presenter.LoginPresenter;
import com.brireza.shogi.brilenix.appcommon.view.LoginView;
import com.brireza.shogi.brilenix.common.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LoginDialogFragment extends android.support.v4.app.DialogFragment implements LoginView {

    /**
     * Host callbacks; onAttach rejects a context that does not implement this interface.
     */
    public interface LoginListener {
        void onLoginSucceeded();
        void onCreateAccountRequested();
        void onForgotPasswordRequested();
    }

    public static LoginDialogFragment newInstance() {
        return new LoginDialogFragment();
    }

    /**
     * Created in onCreate and driven through its resume, pause, stop and destroy calls.
     */
    private LoginPresenter presenter;

    /**
     * Non-null only between onAttach and onDetach; the button handlers and onLoginSucceeded call
     * it without a check.
     */
    private LoginListener mListener;

    private TextInputLayout emailLayout;
    private TextInputLayout passwordLayout;
    private TextView errorText;
    private ProgressBar progressBar;
    private AppCompatButton loginButton;

    /**
     * Built in onCreate with the sign-in options; the Google button gets its sign-in intent from
     * it.
     */
    private GoogleApiClient googleClient;
    /**
     * Collects Facebook login results; onActivityResult passes it every result whose request code
     * is not the Google one.
     */
    private CallbackManager callbackManager = new CallbackManagerImpl();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog is null when a DialogFragment is not shown as a dialog, so this line needs the
        // fragment to be shown as one.
        getDialog().setTitle(R.string.title_login);

        View rootView = inflater.inflate(R.layout.fragment_login_dialog, container, false);

        emailLayout = rootView.findViewById(R.id.email_edit_text_container);
        final android.support.v7.widget.AppCompatEditText emailEditText =
                rootView.findViewById(R.id.login_email);

        passwordLayout = rootView.findViewById(R.id.password_edit_text_container);
        final android.support.v7.widget.AppCompatEditText passwordEditText =
                rootView.findViewById(R.id.login_password);

        errorText = rootView.findViewById(R.id.login_error);
        progressBar = rootView.findViewById(R.id.login_progress);

        loginButton = rootView.findViewById(R.id.login_button);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears earlier error states before a new attempt, so only errors from this
                // attempt stay shown.
                emailLayout.setErrorEnabled(false);
                passwordLayout.setErrorEnabled(false);
                errorText.setVisibility(View.GONE);

                Editable editableEmail = emailEditText.getText();
                // Null text is passed on as null; checking the values is left to the presenter,
                // whose error callbacks here are showInvalidEmailError and showEmptyPasswordError.
                String email = editableEmail != null ? editableEmail.toString() : null;
                Editable editablePassword = passwordEditText.getText();
                String password = editablePassword != null ? editablePassword.toString() : null;

                presenter.login(email, password);
            }
        });

        rootView.findViewById(R.id.google_login_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleClient);
                        // Request code 1 is what onActivityResult checks to send the result to the
                        // Google handling.
                        startActivityForResult(signInIntent, 1);
                    }
                });

        rootView.findViewById(R.id.facebook_login_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts Facebook login with this fragment, so its result comes back
                        // through this fragment's onActivityResult.
                        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(LoginDialogFragment.this);
                    }
                });

        // Registers the callback that turns a successful Facebook login into a presenter call with
        // the access token string.
        com.facebook.login.LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback() {
                    @Override
                    public void onSuccess(Object loginResult) {
                        // The result arrives as Object and is cast to LoginResult to reach the
                        // access token.
                        AccessToken token = ((com.facebook.login.LoginResult) loginResult).getAccessToken();
                        presenter.loginWithFacebook(token.getToken());
                    }
                });

        rootView.findViewById(R.id.create_account_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onCreateAccountRequested();
                    }
                });

        rootView.findViewById(R.id.forgot_password_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onForgotPasswordRequested();
                    }
                });

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with code 1 come from the Google sign-in intent; all other codes go to the
        // Facebook callback manager.
        if (requestCode == 1) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Logger.debug("handleSignInResult:" + result.getStatus().isSuccess());
            if (result.getStatus().isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                if (acct != null) {
                    presenter.loginWithGoogle(acct.getIdToken());
                } else {
                    // A successful status with no account, and a failed status below, both show
                    // error code 1, which showError maps to the network message.
                    showError(1);
                }
            } else {
                showError(1);
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast fails for a host that does not implement LoginListener, and the rethrown
            // exception names the context.
            mListener = (LoginListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before onCreateView runs, so the button handlers find it ready.
        presenter = new LoginPresenter(this);

        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The server client id is read from a string resource.
        String serverClientId = getString(R.string.default_web_client_id);
        // request an ID token for the given server client id
        builder.idTokenRequested = true;
        // Rejects a null client id, then rejects a builder that already holds a different id,
        // before storing this one.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(serverClientId);
        com.google.android.gms.common.internal.Preconditions.checkArgument(builder.serverClientId == null || builder.serverClientId.equals(serverClientId),
                "two different server client ids provided");
        builder.serverClientId = serverClientId;
        // Requests the user's email along with the ID token.
        GoogleSignInOptions signInOptions = builder.requestEmail().build();

        // The client carries only the Google sign-in API with these options.
        googleClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Auth.GOOGLE_SIGN_IN_API, signInOptions)
                .build();
    }

    @Override
    public void onStop() {
        presenter.onStop();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onPause() {
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        // While progress shows, the dialog cannot be cancelled; hideProgress makes it cancelable
        // again.
        setCancelable(false);
    }

    @Override
    public void hideProgress() {
        // INVISIBLE keeps the bar's space in the layout, so the dialog keeps its size when the bar
        // hides.
        progressBar.setVisibility(View.INVISIBLE);
        setCancelable(true);
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        loginButton.setEnabled(enabled);
    }

    @Override
    public void showInvalidEmailError() {
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getString(R.string.invalid_email_address));
    }

    @Override
    public void showEmptyPasswordError() {
        passwordLayout.setErrorEnabled(true);
        passwordLayout.setError(getString(R.string.error_empty_password));
    }

    @Override
    public void closeDialog() {
        dismiss();
    }

    @Override
    public void showError(int errorCode) {
        // Codes 0 to 4 map to message resources, for example code 3 shows error_not_registered;
        // any other code throws IllegalArgumentException before the text view is touched.
        int resId;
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
            case 0:
                resId = R.string.error_unknown;
                break;
            default:
                throw new IllegalArgumentException("unknown error code " + errorCode);
        }

        // The next login button click hides this text again.
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(resId);
    }

    @Override
    public void onLoginSucceeded() {
        // Forwards success to the host; mListener is null after onDetach.
        mListener.onLoginSucceeded();
    }
}
