package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.shogi.brilenix.R;

/**
 * Allows users to select from a list of game modes.
 */
public final class SelectGameFragment extends BaseFragment {

    /** Host interface for handling events embedded inside a fragment. */
    public interface OnGameModeSelectedListener {
        /**
         * Handles event when user selects a network game of the given time control.
         *
         * @param timeControl Time control
         */
        void onNetworkGameSelected(int timeControl);

        /**
         * Handles event when user selects a computer game of the given time control.
         *
         * @param timeControl Time control
         */
        void onComputerGameSelected(int timeControl);
    }

    private OnGameModeSelectedListener listener;

    /** Creates instance. */
    public static SelectGameFragment newInstance() {
        return new SelectGameFragment();
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Checked up front so a host without the listener fails at attach rather than on the first
        // tap.
        if (!(context instanceof OnGameModeSelectedListener)) {
            throw new RuntimeException(
                    context.toString() + " must implement OnFragmentInteractionListener");
        }
        listener = (OnGameModeSelectedListener) context;
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View fragmentView =
                inflater.inflate(R.layout.fragment_select_game, container, false);

        // Static list of game options.
        fragmentView.findViewById(R.id.card_game_mode_network_time_control_1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Cards map to fixed time-control codes 1 and 2, shared by the network and
                        // computer modes.
                        listener.onNetworkGameSelected(1);
                    }
                });

        fragmentView.findViewById(R.id.card_game_mode_network_time_control_2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        listener.onNetworkGameSelected(2);
                    }
                });

        fragmentView.findViewById(R.id.card_game_mode_computer_time_control_1)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        listener.onComputerGameSelected(1);
                    }
                });

        fragmentView.findViewById(R.id.card_game_mode_computer_time_control_2)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        listener.onComputerGameSelected(2);
                    }
                });

        return fragmentView;
    }
}
