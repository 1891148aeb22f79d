/*
 * Shows GameRecord entries in a RecyclerView, each row with the black and white players' names,
 * their game class text and the move count. Rows are inflated in onCreateViewHolder with their
 * views cached in a GameRecordViewHolder. onBindViewHolder then refills them from the record at
 * the position, which it also stores on the holder. Tapping a row passes that stored record to the
 * WatchListFragment.OnWatchRecordSelectedListener supplied at construction, if one was given.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.util.GameClassNames;

import java.util.List;

/**
 * List of {@link GameRecord} items
 */
final class WatchListAdapter extends RecyclerView.Adapter<WatchListAdapter.GameRecordViewHolder> {

    /**
     * The caller's list, kept by reference; its current size drives getItemCount.
     */
    private final List<GameRecord> games;

    final WatchListFragment.OnWatchRecordSelectedListener listener;

    static final class GameRecordViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        /**
         * Replaced on every bind; the click handler reads it, so a recycled row reports the record
         * it currently shows.
         */
        GameRecord gameRecord;
        private final TextView blackNameText;
        private final TextView blackClassText;
        private final TextView whiteNameText;
        private final TextView whiteClassText;
        private final TextView numMovesText;

        GameRecordViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            blackNameText = itemView.findViewById(R.id.black_name);
            blackClassText = itemView.findViewById(R.id.black_class);
            whiteNameText = itemView.findViewById(R.id.white_name);
            whiteClassText = itemView.findViewById(R.id.white_class);
            numMovesText = itemView.findViewById(R.id.num_moves);
        }
    }

    /**
     * Constructor
     *
     * @param games    the list of game records to be displayed
     * @param listener clicks listener
     */
    WatchListAdapter(final List<GameRecord> games, final WatchListFragment.OnWatchRecordSelectedListener listener) {
        this.games = games;
        this.listener = listener;
    }

    @Override
    public GameRecordViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        final View rootView = layoutInflater.inflate(R.layout.list_item_watch, parent, false);
        return new GameRecordViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final GameRecordViewHolder viewHolder, final int position) {
        final Context context = viewHolder.rootView.getContext();
        viewHolder. gameRecord = games.get(position);

        viewHolder.blackNameText.setText(viewHolder.gameRecord.getBlackName());
        // Both class labels are resolved through GameClassNames using the row's own context.
        viewHolder.blackClassText.setText(GameClassNames.getGameClassName(context,
                viewHolder.gameRecord.getBlackGameClass()));

        viewHolder.whiteNameText.setText(viewHolder.gameRecord.getWhiteName());
        viewHolder.whiteClassText.setText(GameClassNames.getGameClassName(context,
                viewHolder.gameRecord.getWhiteGameClass()));

        // String.valueOf turns the move count into text for the TextView.
        viewHolder.numMovesText.setText(String.valueOf(viewHolder.gameRecord.getNumMoves()));

        // Each bind installs a fresh listener over the old one; a null listener leaves taps
        // ignored.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (listener != null) {
                    listener.onWatchRecordSelected(viewHolder.gameRecord);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

}
