/*
 * Runs the account registration screen and forwards every user action to the host activity through
 * RegisterAccountListener. onAttach requires the host to implement that interface. onCreate builds
 * and connects the Google sign-in client, which the Google button needs. onCreateView wires the
 * buttons and text fields and registers the Facebook login callback. Sign-in results come back
 * through onActivityResult: request code 1 goes to Google sign-in, and other codes go to the
 * Facebook CallbackManager. For Google, the account email is used to fetch an OAuth token on a
 * background thread, and that token is then passed to the host on the main thread.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.Logger;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.IOException;

/**
 * Every button and text field reports to the listener and keeps no input of its own.
 */
public final class RegisterAccountFragment extends BaseFragment {

    /**
     * The host activity's side of the screen, with one callback for each button, each text field
     * and each sign-in outcome.
     */
    public interface RegisterAccountListener {

        void onGoogleTokenReceived(String token);

        void onFacebookTokenReceived(String token);

        void onEmailChanged(String email);

        void onPasswordChanged(String password);

        void onRegisterAccountBack();

        void onRegisterClicked();

        void onRegisterWithoutAccountClicked();

        void onGoogleSignInFailed();
    }

    /**
     * Public and built in onCreate; the Google button passes it to getSignInIntent.
     */
    public GoogleApiClient apiClient;
    /**
     * Set to true by onConnected; onConnectionSuspended leaves it unchanged.
     */
    public boolean connected;
    /**
     * Public and assigned in onCreateView, so this and the two fields below are null until the
     * view exists.
     */
    public TextInputLayout emailLayout;
    public TextInputLayout passwordLayout;
    public View registerButton;
    RegisterAccountListener listener;
    /**
     * Kept as a single instance so onDestroy unregisters the same object onCreate registered.
     */
    private final GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleConnectionCallbacks();
    /**
     * Receives activity results that are not Google sign-in and passes them to the Facebook
     * callback registered in onCreateView.
     */
    private CallbackManager callbackManager = new CallbackManagerImpl();

    public static RegisterAccountFragment newInstance() {
        return new RegisterAccountFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_account, container, false);

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegisterAccountBack();
                }
            }
        });

        view.findViewById(R.id.google_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(apiClient);
                // Request code 1 is the value onActivityResult checks to route the result to
                // Google sign-in handling.
                startActivityForResult(signInIntent, 1);
            }
        });

        view.findViewById(R.id.facebook_login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the fragment makes the Facebook login result come back to this
                // fragment's onActivityResult, which forwards it to callbackManager.
                LoginManager.getInstance().logInWithReadPermissions(RegisterAccountFragment.this);
            }
        });

        // The callback is raw, so the result arrives as Object and is cast to LoginResult before
        // its access token string is forwarded.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                LoginResult facebookResults = (LoginResult) loginResult;
                if (listener != null) {
                    AccessToken accessToken = facebookResults.getAccessToken();
                    listener.onFacebookTokenReceived(accessToken.getToken());
                }
            }
        });

        emailLayout = view.findViewById(R.id.email_edit_text_container);
        ((TextInputEditText) view.findViewById(R.id.email_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // A null Editable is reported as an empty string, so the listener always
                    // receives a string.
                    listener.onEmailChanged(s != null ? s.toString() : "");
                }
            }
        });

        passwordLayout = view.findViewById(R.id.password_edit_text_container);
        ((TextInputEditText) view.findViewById(R.id.password_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // Same null-to-empty rule as the email field, sent to onPasswordChanged.
                    listener.onPasswordChanged(s != null ? s.toString() : "");
                }
            }
        });

        // Stored in a public field as well as wired here, so the button is reachable from outside
        // the fragment.
        registerButton = view.findViewById(R.id.register_button);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegisterClicked();
                }
            }
        });

        view.findViewById(R.id.register_without_account_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRegisterWithoutAccountClicked();
                }
            }
        });

        return view;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass is called first, and the result is routed after that.
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the Google sign-in; everything else goes to Facebook
        if (requestCode == 1) {
            // The result comes from the Intent data, and its status decides between the token path
            // and onGoogleSignInFailed.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Logger.debug("handleSignInResult:" + result.getStatus().isSuccess());
            if (result.getStatus().isSuccess()) {
                // The account email is captured as final so the background task can use it.
                final String accountName = result.getSignInAccount().getEmail();
                // GoogleAuthUtil.getToken blocks on the network and must not run on the main
                // thread, so it runs in doInBackground.
                new AsyncTask() {
                    private String fetchToken() {
                        String token = null;
                        try {
                            // The scope string asks for an OAuth2 token covering profile and
                            // email.
                            token = com.google.android.gms.auth.GoogleAuthUtil.getToken(getActivity(), accountName, "oauth2:profile email");
                        } catch (IOException e) {
                            Logger.error("Error authenticating with Google: " + e);
                        } catch (com.google.android.gms.auth.UserRecoverableAuthException userRecoverableException) {
                            Logger.warn("Recoverable Google OAuth error: "
                                    + userRecoverableException.toString());
                        } catch (com.google.android.gms.auth.GoogleAuthException gae) {
                            Logger.error("Error authenticating with Google: " + gae.getMessage() + " " + gae);
                        }
                        return token;
                    }

                    @Override
                    protected Object doInBackground(Object[] params) {
                        return fetchToken();
                    }

                    @Override
                    protected void onPostExecute(Object googleToken) {
                        String token = (String) googleToken;
                        if (listener != null) {
                            listener.onGoogleTokenReceived(token);
                        }
                    }
                }.execute();
            } else {
                if (listener != null) {
                    // A failed sign-in status skips the token fetch completely.
                    listener.onGoogleSignInFailed();
                }
            }
        } else {
            // Every request code other than 1 is handed to the Facebook CallbackManager.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Checked with instanceof before the cast, so a wrong host fails at attach time with a
        // RuntimeException.
        if (!(context instanceof RegisterAccountListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (RegisterAccountListener) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // The application context is used so the long-lived API client does not hold the activity.
        apiClient = new GoogleApiClient.Builder(getActivity().getApplicationContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Callbacks are registered before connect() so the onConnected call is not missed.
        apiClient.registerConnectionCallbacks(connectionCallbacks);
        apiClient.connect();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void onDestroy() {
        // Unregisters the same callbacks instance before the superclass teardown.
        apiClient.unregisterConnectionCallbacks(connectionCallbacks);
        super.onDestroy();
    }

    /**
     * Only marks the connection as made; a suspension changes nothing.
     */
    private final class GoogleConnectionCallbacks implements GoogleApiClient.ConnectionCallbacks {

        @Override
        public void onConnected(Bundle bundle) {
            connected = true;
        }

        @Override
        public void onConnectionSuspended(int i) {

        }
    }
}
