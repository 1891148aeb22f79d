/*
 * Shows a dialog that takes an email address and either creates an account or sends a password
 * reset mail, depending on the mode in its arguments. onCreate reads the mode and picks the
 * matching presenter. onCreateView then wires the field and the submit button, which checks the
 * address locally before passing it, with a callback, to the presenter's API client. The presenter
 * answers through the view methods below: error methods re-enable the button and hide the progress
 * bar for a retry, while the success methods hide the inputs and show a message. The host context
 * must implement CreateAccountListener, which onAttach enforces.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ResetPasswordPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.CreateAccountPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.CreateAccountCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.ResetPasswordCallback;
import com.brireza.shogi.brilenix.appcommon.service.EmailValidator;
import com.brireza.shogi.brilenix.appcommon.view.ResetPasswordView;
import com.brireza.shogi.brilenix.appcommon.view.CreateAccountView;

public final class CreateAccountFragment extends android.support.v4.app.DialogFragment
        implements CreateAccountView, ResetPasswordView {

    private AppCompatButton submitButton;
    private TextInputLayout emailLayout;
    private android.support.v7.widget.AppCompatEditText emailField;
    private View inputContainer;
    private TextView errorText;
    private TextView infoText;
    private ProgressBar progressBar;

    // 0: create account, otherwise: reset password
    private int mode;

    /**
     * Created once in onCreate; it is a CreateAccountPresenter for mode 0 and a
     * ResetPasswordPresenter for any other mode.
     */
    private BasePresenter presenter;

    /**
     * Set in onAttach and cleared in onDetach, so it is non-null only while the fragment is
     * attached.
     */
    private CreateAccountListener listener;

    public static CreateAccountFragment newInstance() {
        CreateAccountFragment fragment = new CreateAccountFragment();
        Bundle args = new Bundle();
        // Mode 1 selects the reset-password flow; the create-account flow runs only for mode 0 or
        // when no arguments are set.
        args.putInt("param_mode", 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_account_dialog, container, false);

        inputContainer = view.findViewById(R.id.create_account_input_container);

        infoText = view.findViewById(R.id.create_account_info);
        errorText = view.findViewById(R.id.create_account_error);

        emailLayout = view.findViewById(R.id.email_edit_text_container);
        emailField = view.findViewById(R.id.create_account_email);
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit clears an error shown on the field, so a new attempt starts without it.
                emailLayout.setErrorEnabled(false);
            }

            @Override
            public final void afterTextChanged(Editable s) {
            }
        });
        submitButton = view.findViewById(R.id.create_account_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Earlier field and general errors are cleared before each attempt.
                emailLayout.setErrorEnabled(false);
                errorText.setVisibility(View.GONE);
                String mailAddressString;
                // A null text is treated like an empty one and leads to the empty-address error.
                if (emailField.getText() == null) {
                    mailAddressString = null;
                } else {
                    mailAddressString = emailField.getText().toString();
                }
                // The button is disabled and progress shown before validating, so every outcome
                // must undo this; showInvalidEmail, showEmptyEmailError and showError do.
                // progressBar is assigned further down, which works because this only runs on a
                // click after onCreateView has returned.
                submitButton.setEnabled(false);
                progressBar.setVisibility(View.VISIBLE);
                // Any presenter that is not a CreateAccountPresenter is cast to
                // ResetPasswordPresenter, which matches the two types created in onCreate.
                if (presenter instanceof CreateAccountPresenter) {
                    CreateAccountPresenter createPresenter = (CreateAccountPresenter) presenter;
                    // Emptiness is checked before format, so an empty field gets the empty-address
                    // message rather than the invalid one.
                    if (mailAddressString != null && mailAddressString.length() != 0) {
                        if (!EmailValidator.isValid(mailAddressString)) {
                            createPresenter.view.showInvalidEmail();
                        } else {
                            // Only an address that passes EmailValidator reaches the server;
                            // CreateAccountCallback gets the presenter so it can report the result
                            // to its view.
                            createPresenter.api.createUserWithRandomPassword(mailAddressString, new CreateAccountCallback(createPresenter));
                        }
                    } else {
                        createPresenter.view.showEmptyEmailError();
                    }
                } else {
                    ResetPasswordPresenter resetPresenter = (ResetPasswordPresenter) presenter;
                    if (mailAddressString != null && mailAddressString.length() != 0) {
                        if (!EmailValidator.isValid(mailAddressString)) {
                            resetPresenter.view.showInvalidEmail();
                        } else {
                            // Same checks as the create branch; ResetPasswordCallback reports the
                            // result through the presenter.
                            resetPresenter.client.sendPasswordResetEmail(mailAddressString, new ResetPasswordCallback(resetPresenter));
                        }
                    } else {
                        resetPresenter.view.showEmptyEmailError();
                    }
                }
            }
        });

        progressBar = view.findViewById(R.id.create_account_progress);

        // Title and button text follow the mode read in onCreate, which always runs before
        // onCreateView.
        if (mode == 0) {
            getDialog().setTitle(R.string.title_create_account);
            submitButton.setText(R.string.create_account_execute_button);
        } else {
            getDialog().setTitle(R.string.title_reset_password);
            submitButton.setText(R.string.reset_password_execute_button);
        }

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement CreateAccountListener fails at attach time with a
            // ClassCastException whose message names the context.
            listener = (CreateAccountListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mode = getArguments().getInt("param_mode");
        }

        // Chosen once from the mode; with no arguments the mode stays 0, so a
        // CreateAccountPresenter is used.
        presenter = mode == 0
                ? new CreateAccountPresenter(this)
                : new ResetPasswordPresenter(this);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public final void showResetError(int error) {
        // Reset failures use the same code-to-message mapping as account errors.
        showError(error);
    }

    @Override
    public final void showInvalidEmail() {
        // A field-level error re-enables the button and hides progress so the user can correct the
        // address and submit again.
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getString(R.string.invalid_email_address));
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showAccountCreated() {
        // The button stays disabled after success, so a second request cannot be sent; the inputs
        // are made INVISIBLE, so they keep their space in the layout.
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.GONE);
        inputContainer.setVisibility(View.INVISIBLE);
        infoText.setText(R.string.create_account_success);
    }

    @Override
    public final void showError(int error) {
        int message;
        // Codes 0 to 4 map to messages; for example, code 2 shows the email-taken text. Any other
        // code throws IllegalArgumentException before any view is changed.
        switch (error) {
            case 0:
                message = R.string.error_unknown;
                break;
            case 1:
                message = R.string.error_network;
                break;
            case 2:
                message = R.string.error_email_taken;
                break;
            case 3:
                message = R.string.error_not_registered;
                break;
            case 4:
                message = R.string.error_invalid_password;
                break;
            default:
                throw new IllegalArgumentException("unknown error code");
        }
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(message);
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showEmptyEmailError() {
        emailLayout.setErrorEnabled(true);
        emailLayout.setError(getString(R.string.error_empty_email));
        submitButton.setEnabled(true);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void showResetMailSent() {
        // Ends the dialog's flow the same way as showAccountCreated, but with the reset-mail
        // message.
        submitButton.setEnabled(false);
        progressBar.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.GONE);
        inputContainer.setVisibility(View.INVISIBLE);
        infoText.setText(R.string.reset_password_success);
    }

    /**
     * Has no methods; onAttach only requires that the host implements it.
     */
    public interface CreateAccountListener {
    }
}
