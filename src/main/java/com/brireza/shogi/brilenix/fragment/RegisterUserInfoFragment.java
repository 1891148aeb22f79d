/*
 * Shows a non-cancelable dialog in which the current UserSession user sets a name, a new password,
 * or both, and serves as the view for a NamePasswordPresenter. The presenter decides which inputs
 * apply by calling showNameField and showPasswordFields, and the submit handler reads those
 * containers' visibility to choose among renaming, replacing the temporary password, or doing both
 * through a combined callback. Each submit disables the button and shows progress. The error
 * methods and onSubmitFailed re-enable the button, while onSubmitted leaves it disabled and
 * notifies the host activity through OnRegisteredListener.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.presenter.NamePasswordPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ClearTemporaryPasswordCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.ClearTemporaryPasswordAndRenameCallback;
import com.brireza.shogi.brilenix.appcommon.view.UserInfoView;

/**
 * A dialog fragment to register the user's name and password.
 * Use the {@link RegisterUserInfoFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public final class RegisterUserInfoFragment extends android.support.v4.app.DialogFragment implements UserInfoView {

    // Container Activity must implement this interface
    @Override
    public void onAttach(final Context context) {
        // The host must implement OnRegisteredListener; any other host fails here with a
        // ClassCastException, so listener is non-null while attached.
        super.onAttach(context);
        try {
            listener = (OnRegisteredListener) context;
        } catch (final ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new presenter is created on every onCreate rather than being looked up in a registry,
        // so presenter state does not outlive the fragment instance.
        presenter = new NamePasswordPresenter(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so no callback reaches a host that is gone; onSubmitted then only
        // hides the progress.
        listener = null;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // getDialog() is only available when the fragment is shown as a dialog, as this class
        // expects.
        getDialog().setTitle(R.string.title_register_user_info);
        this.setCancelable(false);

        final View fragmentView = inflater.inflate(
                R.layout.fragment_register_user_info_dialog,
                container,
                false);
        registerNameContainer = fragmentView.findViewById(R.id.register_name_container);
        changePasswordContainer = fragmentView.findViewById(R.id.change_password_container);

        nameField = fragmentView.findViewById(R.id.name_field);
        newPasswordField = fragmentView.findViewById(R.id.new_password_field_1);
        confirmPasswordField = fragmentView.findViewById(R.id.new_password_field_2);
        submitButton = fragmentView.findViewById(R.id.submit_button);
        // submitProgress and errorText are assigned after this listener is registered; that is
        // fine because a click can only arrive after onCreateView has returned.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                submitButton.setEnabled(false);
                submitProgress.setVisibility(View.VISIBLE);
                // Remove previously displayed errors
                nameField.setError(null);
                newPasswordField.setError(null);
                confirmPasswordField.setError(null);
                errorText.setVisibility(View.GONE);

                final String name = (nameField.getText() != null)
                        ? nameField.getText().toString() : null;
                final String password = (newPasswordField.getText() != null)
                        ? newPasswordField.getText().toString() : null;
                final String passwordConfirm = (confirmPasswordField.getText() != null)
                        ? confirmPasswordField.getText().toString() : null;

                // The presenter controls visibility through showNameField and showPasswordFields,
                // so the visible containers encode which operation this submit performs.
                final boolean shouldChangeName =
                        registerNameContainer.getVisibility() == View.VISIBLE;
                final boolean shouldChangePassword =
                        changePasswordContainer.getVisibility() == View.VISIBLE;

                if (shouldChangeName && shouldChangePassword) {
                    // The && short-circuits, so the passwords are validated only after the name
                    // passes, and at most one group of errors appears per submit.
                    if (presenter.validateName(name)
                            && presenter.validatePasswords(password, passwordConfirm)) {
                        final LocalUser localUser = UserSession.getCurrentUser();
                        // Changing both the name and the password requires a temporary password,
                        // which is passed as the current password for the change; without one the
                        // state is treated as impossible.
                        if (!localUser.hasTemporaryPassword()) {
                            throw new IllegalStateException();
                        }
                        // On completion, ClearTemporaryPasswordAndRenameCallback receives the
                        // presenter, the user and the new name, so the rename follows the password
                        // change rather than running alongside it.
                        presenter.accountApi.changePassword(localUser.getEmail(),
                                localUser.getTemporaryPassword(), password,
                                new ClearTemporaryPasswordAndRenameCallback(presenter, localUser, name));
                    }
                } else if (shouldChangeName) {
                    if (presenter.validateName(name)) {
                        presenter.changeName(UserSession.getCurrentUser(), name);
                    }
                } else if (shouldChangePassword) {
                    if (presenter.validatePasswords(password, passwordConfirm)) {
                        final LocalUser localUser = UserSession.getCurrentUser();
                        // Unlike the combined branch, this one does not check hasTemporaryPassword
                        // before passing the temporary password as the current one.
                        presenter.accountApi.changePassword(localUser.getEmail(),
                                localUser.getTemporaryPassword(), password,
                                new ClearTemporaryPasswordCallback(presenter, localUser));
                    }
                } else {
                    // Reached when neither container is visible, which means the presenter never
                    // enabled any input.
                    throw new IllegalStateException();
                }
            }
        });

        submitProgress = fragmentView.findViewById(R.id.submit_progress);
        errorText = fragmentView.findViewById(R.id.register_user_info_error);

        // Propagate state on creation
        presenter.onStart();
        return fragmentView;
    }

    private EditText nameField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button submitButton;
    private ProgressBar submitProgress;
    private TextView errorText;

    private View registerNameContainer;
    private View changePasswordContainer;

    private NamePasswordPresenter presenter;

    /**
     * Interface for callback.
     */
    public interface OnRegisteredListener {
        /**
         * Called when registered.
         */
        void onRegistered();
    }

    /**
     * Set in onAttach and cleared in onDetach, so it is null whenever the fragment has no host.
     */
    private OnRegisteredListener listener;

    /**
     * Creates instance.
     *
     * @return The instance
     */
    public static RegisterUserInfoFragment newInstance() {
        return new RegisterUserInfoFragment();
    }

    @Override
    public void showPasswordMismatchError() {
        // This and the other validation error handlers undo the submit state (button enabled,
        // progress hidden) so the user can correct the input and retry.
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.error_password_not_match);
    }

    @Override
    public void onSubmitFailed() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
    }

    /**
     * Success path: the button stays disabled and the host, if still attached, is notified.
     */
    @Override
    public void onSubmitted() {
        submitProgress.setVisibility(View.INVISIBLE);
        if (listener != null) {
            listener.onRegistered();
        }
    }

    @Override
    public void showPasswordFields(final boolean enabled) {
        if (enabled) {
            changePasswordContainer.setVisibility(View.VISIBLE);
        } else {
            changePasswordContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNameField(final boolean enabled) {
        if (enabled) {
            registerNameContainer.setVisibility(View.VISIBLE);
        } else {
            registerNameContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNameLengthError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        // The format arguments are the allowed name length range, 2 to 16.
        nameField.setError(getString(
                R.string.error_name_length,
                2,
                16));
    }

    @Override
    public void showShortPasswordError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        // The format argument 6 is the minimum password length, the same value used for the
        // confirmation field below.
        newPasswordField.setError(getString(
                R.string.error_password_too_short,
                6));
    }

    @Override
    public void showShortConfirmationError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        confirmPasswordField.setError(getString(
                R.string.error_password_too_short,
                6));
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sets the dialog width to match the parent and the height to wrap its content;
        // getWindow() can return null, in which case the default size is kept.
        final Window window = getDialog().getWindow();
        if (null != window) {
            window.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void showEmptyNameError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        nameField.setError(getString(R.string.error_name_empty));
    }

    @Override
    public void showReservedNameError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        nameField.setError(getString(R.string.error_name_reserved));
    }

    @Override
    public void showEmptyPasswordError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        newPasswordField.setError(getString(R.string.error_empty_password));
    }

    @Override
    public void showEmptyConfirmationError() {
        submitButton.setEnabled(true);
        submitProgress.setVisibility(View.INVISIBLE);
        confirmPasswordField.setError(getString(R.string.error_empty_password));
    }
}
