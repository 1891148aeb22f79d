/*
 * Shows a clan creation form and passes each edit and tap to a CreateClanPresenter. The presenter
 * calls back through the CreateClanView methods to toggle the create button, show name errors,
 * show or hide dialogs and close the screen. The presenter is kept in the process-wide
 * PresenterRegistry under a fixed key, so a recreated view picks up the same presenter and rebinds
 * it to itself. A fragment that is being removed unregisters the presenter in onDestroy. The
 * hosting context must implement CreateClanListener, and lifecycle callbacks resume, stop and
 * destroy the presenter in step with the fragment.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.CreateClanPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.concurrent.DelayedTaskQueue;
import com.brireza.shogi.brilenix.appcommon.view.CreateClanView;
import com.brireza.shogi.brilenix.common.Logger;

/**
 * Hosts the clan creation form and forwards user actions to a CreateClanPresenter that survives
 * view recreation through the PresenterRegistry.
 */
public final class CreateClanFragment extends BaseFragment implements CreateClanView, ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Callback the host must implement; closeScreen forwards to onClanCreated when the presenter
     * reports the clan is done.
     */
    public interface CreateClanListener {
        void onClanCreated();
    }

    /**
     * Builds the fragment with no arguments bundle; the form's state lives in the presenter.
     */
    public static CreateClanFragment newInstance() {
        return new CreateClanFragment();
    }

    /**
     * Set in onAttach and cleared in onDetach, which is why closeScreen checks it for null.
     */
    private CreateClanListener listener;
    private TextInputLayout nameLayout;
    private TextInputEditText nameEditText;
    private TextInputEditText introEditText;
    private View createButton;
    /**
     * Assigned in onCreateView, either from the registry or newly built; the click and text
     * listeners use it only when the user acts, after that assignment has run.
     */
    private CreateClanPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_create_clan, viewGroup, false);

        createButton = view.findViewById(R.id.create_clan_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the form and sending the request are left to the presenter; the
                // button's enabled state comes back through setCreateEnabled.
                presenter.createClan();
            }
        });

        nameLayout = view.findViewById(R.id.clan_name_edit_text_container);
        nameEditText = view.findViewById(R.id.clan_name_edit_text);
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is sent as an empty string so the presenter never receives null
                // for the name.
                String name = s != null ? s.toString() : "";
                // Each change pushes the whole current text, so the presenter holds the latest
                // name after every keystroke.
                presenter.setName(name);
            }
        });

        introEditText = view.findViewById(R.id.clan_introduction_edit_text);
        introEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String introduction = s != null ? s.toString() : "";
                // The introduction is stored by assigning the presenter's field directly; no
                // setter runs for it.
                presenter.introduction = introduction;
            }
        });

        PresenterRegistry registry = PresenterRegistry.getInstance();
        // A hit here means an earlier instance of this screen registered a presenter and, not
        // being removed, left it registered in onDestroy.
        BasePresenter cached = registry.findPresenter("key_create_clan_presenter");
        if (cached instanceof CreateClanPresenter) {
            Logger.info("Get a presenter from cache");
            presenter = (CreateClanPresenter) cached;
            // The cached presenter still refers to the old view, so it is pointed at this
            // instance.
            presenter.view = this;
        } else {
            Logger.info("Create a presenter");
            presenter = new CreateClanPresenter(this);
            // Registering under the fixed key is what lets a later recreation find this presenter
            // again.
            registry.registerPresenter("key_create_clan_presenter", presenter);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here means listener is non-null from onAttach until onDetach clears it.
        if (context instanceof CreateClanListener) {
            listener = (CreateClanListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStop() {
        // Null check because presenter is only set in onCreateView and is cleared in onDestroy.
        if (presenter != null) {
            presenter.onStop();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }

        // Only when the fragment is being removed is the presenter dropped and unregistered;
        // otherwise it stays in the registry for the next onCreateView to reuse.
        if (isRemoving()) {
            presenter = null;
            PresenterRegistry registry = PresenterRegistry.getInstance();
            registry.unregisterPresenter("key_create_clan_presenter");
        }

        super.onDestroy();
    }

    @Override
    public void setCreateEnabled(boolean enabled) {
        createButton.setEnabled(enabled);
    }

    @Override
    public void clearNameError() {
        nameLayout.setErrorEnabled(false);
    }

    @Override
    public void showNameError(int error) {
        nameLayout.setErrorEnabled(true);
        switch (error) {
            case 1:
                nameLayout.setError(getString(R.string.error_name_empty));
                break;
            case 2:
                // 2 and 16 are passed as the format arguments of the length message.
                nameLayout.setError(getString(R.string.error_name_length, 2, 16));
                break;
        }
    }

    @Override
    public void showName(String name) {
        nameEditText.setText(name);
    }

    @Override
    public void showIntroduction(String intro) {
        introEditText.setText(intro);
    }

    @Override
    public void onNegativeClick(int requestCode) {
        // do nothing
    }

    @Override
    public void onPositiveClick(int requestCode) {
        // do nothing
    }

    @Override
    public void showNetworkError() {
        // The dialog is built inside a task posted to DelayedTaskQueue with zero delay rather than
        // being shown at once.
        DelayedTaskQueue.getInstance().post(new Runnable() {
            @Override
            public void run() {
                ConfirmDialogFragment errorDialog = ConfirmDialogFragment.newInstance();
                // Sets this fragment as the dialog's target with request code 1; the
                // ConfirmDialogListener methods here take no action on either button.
                errorDialog.setTargetFragment(CreateClanFragment.this, 1);

                Bundle args = new Bundle();
                args.putString("param_title", getString(R.string.error));
                args.putString("param_message", getString(R.string.error_network));
                args.putString("param_positive_button", getString(R.string.ok));
                args.putBoolean("param_cancelable", true);

                errorDialog.setArguments(args);
                errorDialog.show(mFragmentManager, "error_dialog");
            }
        }, 0L);
    }

    @Override
    public void showDialog() {
        ProgressDialogFragment progressDialog = ProgressDialogFragment.newInstance();

        Bundle args = new Bundle();
        // ProgressDialogFragment reads param_message and param_cancelable from these arguments
        // when it builds its dialog.
        args.putString("param_message", getString(R.string.creating_clan));
        // The progress dialog cannot be cancelled by the user and stays up until
        // dismissDialog is called.
        args.putBoolean("param_cancelable", false);

        progressDialog.setArguments(args);
        // The "progress_dialog" tag is how dismissDialog finds this dialog again.
        progressDialog.show(mFragmentManager, "progress_dialog");
    }

    @Override
    public void dismissDialog() {
        android.support.v4.app.Fragment dialog = mFragmentManager.findFragmentByTag("progress_dialog");
        // instanceof is false for null, so calling dismissDialog when no progress dialog is
        // showing does nothing.
        if (dialog instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) dialog).dismiss();
        }
    }

    @Override
    public void closeScreen() {
        // listener is null after onDetach, so a presenter callback that arrives later is dropped
        // instead of failing.
        if (listener != null) {
            listener.onClanCreated();
        }
    }
}
