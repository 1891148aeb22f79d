/*
 * Shows the first registration step, a username field with next and cancel controls, and forwards
 * each action to the host activity. onAttach requires the host to implement RegisterNameListener.
 * onCreateView reports every username edit, the next click and the cancel click through it.
 * nextButton and usernameLayout are public and set in onCreateView.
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

public final class RegisterNameFragment extends BaseFragment {

    /**
     * The host activity's side of this screen: username edits, moving on to the next step, and
     * cancelling registration.
     */
    public interface RegisterNameListener {

        void onUsernameChanged(String username);

        void onNameNext();

        void onCancelRegister();
    }

    /**
     * Null until onCreateView assigns them, and the same goes for usernameLayout.
     */
    public View nextButton;
    public TextInputLayout usernameLayout;
    private RegisterNameListener listener;

    public static RegisterNameFragment newInstance() {
        return new RegisterNameFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_name, container, false);

        nextButton = view.findViewById(R.id.next_button);
        // Ignored while no listener is attached.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNameNext();
                }
            }
        });

        usernameLayout = view.findViewById(R.id.username_edit_text_container);
        ((TextInputEditText) view.findViewById(R.id.username_edit_text)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    // A null Editable is reported as an empty string.
                    listener.onUsernameChanged(s != null ? s.toString() : "");
                }
            }
        });

        // Reports onCancelRegister to the listener.
        view.findViewById(R.id.register_cancel_link).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onCancelRegister();
                    }
                });

        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Checked with instanceof before the cast, so a host that lacks the interface fails at
        // attach time.
        if (!(context instanceof RegisterNameListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        listener = (RegisterNameListener) context;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so the fragment does not hold the activity after detach; the next and username
        // callbacks check for null.
        listener = null;
    }
}
