/*
 * Binds a list of game records into RecyclerView rows, showing each side's result icon, name and
 * class, plus the start date, result detail text and move count. onCreateViewHolder inflates a row
 * and caches its child views in a GameRecordViewHolder. onBindViewHolder fills those views from
 * the record at the given position and stores that record on the holder. A row click hands the
 * holder's current record to the selection listener.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.util.GameClassNames;

import java.util.List;

/**
 * The raw Adapter type is why onBindViewHolder receives a plain ViewHolder and has to cast it.
 */
final class GameRecordAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference and read on every getItemCount and bind call, so whoever changes this list
     * must notify the adapter.
     */
    private final List<GameRecord> records;
    /**
     * May be null, in which case row clicks do nothing.
     */
    final RecordListFragment.OnRecordListSelectedListener listener;

    GameRecordAdapter(List<GameRecord> records, RecordListFragment.OnRecordListSelectedListener listener) {
        this.records = records;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; passing the parent
        // still gives the row the right layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_record, parent, false);
        return new GameRecordViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns GameRecordViewHolder.
        final GameRecordViewHolder viewHolder = (GameRecordViewHolder) holder;
        Context context = viewHolder.itemView.getContext();

        // The record is kept on the holder so the click listener can read whichever record is
        // bound when the click happens.
        viewHolder.record = records.get(position);

        // Black's icon is win when black won, loss when white won, and draw for any other result
        // value; the white icon below mirrors this, so a white win shows loss here and win on the
        // white side.
        viewHolder.blackResultImage.setImageResource(
                viewHolder.record.getResult() == GameRecord.RESULT_BLACK_WON ? R.drawable.win
                        : (viewHolder.record.getResult() == GameRecord.RESULT_WHITE_WON ? R.drawable.loss
                        : R.drawable.draw));
        viewHolder.blackNameText.setText(viewHolder.record.getBlackName());
        viewHolder.blackClassText.setText(GameClassNames.getGameClassName(context,
                viewHolder.record.getBlackGameClass()));

        viewHolder.whiteResultImage.setImageResource(
                viewHolder.record.getResult() == GameRecord.RESULT_WHITE_WON ? R.drawable.win
                        : (viewHolder.record.getResult() == GameRecord.RESULT_BLACK_WON ? R.drawable.loss
                        : R.drawable.draw));
        viewHolder.whiteNameText.setText(viewHolder.record.getWhiteName());
        viewHolder.whiteClassText.setText(GameClassNames.getGameClassName(context,
                viewHolder.record.getWhiteGameClass()));

        // Only the start date is shown; the start date value is set as given, with no formatting.
        viewHolder.startDateText.setText(viewHolder.record.getStartDate());
        int resultDetail = viewHolder.record.getResultDetail();
        // The result detail names are loaded once and cached
        if (GameClassNames.resultDetailNames == null) {
            GameClassNames.resultDetailNames = context.getResources().getStringArray(
                    R.array.game_result_detail_array);
        }
        // Out-of-range indexes, such as -1 or a value equal to the array length, show an empty
        // string instead of throwing.
        viewHolder.resultDetailText.setText(resultDetail >= 0 && resultDetail < GameClassNames.resultDetailNames.length
                ? GameClassNames.resultDetailNames[resultDetail] : "");
        // The move count is inserted into the num_moves format string.
        viewHolder.numMovesText.setText(context.getString(R.string.num_moves,
                viewHolder.record.getNumMoves()));

        // A new listener is set on each bind, replacing the one from the row's previous record.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The record is read at click time rather than captured, so a recycled row
                    // reports the record it currently shows.
                    listener.showRecord(viewHolder.record);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up every child view once per row so binding avoids repeated findViewById calls.
     */
    static final class GameRecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * Reassigned on every bind; the click listener reads it.
         */
        GameRecord record;
        /**
         * Shadows the superclass itemView, but both refer to the same row view passed to the
         * constructor.
         */
        private final View itemView;
        private final ImageView blackResultImage;
        private final TextView blackNameText;
        private final TextView blackClassText;
        private final ImageView whiteResultImage;
        private final TextView whiteNameText;
        private final TextView whiteClassText;
        private final TextView startDateText;
        private final TextView resultDetailText;
        private final TextView numMovesText;

        GameRecordViewHolder(View view) {
            super(view);
            itemView = view;
            blackResultImage = view.findViewById(R.id.black_result);
            blackNameText = view.findViewById(R.id.black_name);
            blackClassText = view.findViewById(R.id.black_class);
            whiteResultImage = view.findViewById(R.id.white_result);
            whiteNameText = view.findViewById(R.id.white_name);
            whiteClassText = view.findViewById(R.id.white_class);
            startDateText = view.findViewById(R.id.start_date);
            resultDetailText = view.findViewById(R.id.result_detail);
            numMovesText = view.findViewById(R.id.num_moves);
        }
    }
}
