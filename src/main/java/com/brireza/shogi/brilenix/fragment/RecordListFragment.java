/*
 * Shows one user's game records in a RecyclerView along with that user's win and loss statistics,
 * and serves as the view for a GameListPresenter. The user comes in as a serializable argument
 * from newInstance and is read in onCreate. onCreateView then finds or creates the presenter in
 * PresenterRegistry under a per-instance key, which onSaveInstanceState preserves so that a
 * recreated fragment reattaches to the same presenter. The presenter pushes changes back through
 * showEmpty, showRecordAt and showUser. Tapping a row opens RecordActivity through
 * presenter.view.showRecord. The onStart, onResume and onDestroy lifecycle calls are forwarded to
 * the presenter.
 */
package com.brireza.shogi.brilenix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.RecordActivity;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.GameListPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.view.RecordListView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A fragment to show the list of game records for each user.
 */
public final class RecordListFragment extends BaseFragment implements RecordListView {

    /**
     * Bundle key under which the presenter cache key survives recreation; onSaveInstanceState
     * writes it and onCreateView reads it back.
     */
    private String bundleKey = "bundle_key_select_record_presenter";
    private String presenterCacheKey;
    public GameListPresenter presenter;
    /**
     * The adapter's backing list, replaced in onCreateView by a copy of the presenter's records;
     * showEmpty and showRecordAt edit it in place, so the adapter must be notified after each
     * change.
     */
    private List<GameRecord> records = new ArrayList<>();
    private GameRecordAdapter adapter;
    private RecyclerView recordList;

    private View containerView;
    /** The user associated with this view. */
    private User user;

    private TextView winLoseText;
    private TextView winningPercentageText;
    private TextView winningStreakText;
    private TextView completionText;
    private ProgressBar completionBar;

    /** Creates instance. */
    public static RecordListFragment newInstance(User user) {
        final RecordListFragment instance = new RecordListFragment();

        // Set parameters to pass in arguments.
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // With no arguments, user stays null; the presenter is then built without a user, and
            // the title is left unchanged.
            user = (User)getArguments().getSerializable("user");
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View fragmentView =
                inflater.inflate(R.layout.fragment_select_record, container, false);

        // Cache presenter.
        final PresenterRegistry presenterRegistry = PresenterRegistry.getInstance();
        // A fresh random key per new fragment gives each instance its own presenter, while a
        // restored fragment reuses its saved key to find the same presenter again.
        presenterCacheKey = (savedInstanceState != null)
                ? savedInstanceState.getString(bundleKey)
                : UUID.randomUUID().toString();
        final BasePresenter cachedPresenter =
                presenterRegistry.findPresenter(presenterCacheKey);
        if (cachedPresenter instanceof GameListPresenter) {
            Logger.info("Get a presenter from cache");
            presenter = (GameListPresenter) cachedPresenter;
            // A reused presenter still points at the destroyed fragment's view, so it is rebound
            // to this instance before any callback can arrive.
            presenter.view = this;
        } else {
            Logger.info("Create a presenter");
            if (user == null) {
                presenter = new GameListPresenter(this);
            } else {
                presenter = new GameListPresenter(this, user);
            }
            presenterRegistry.registerPresenter(presenterCacheKey, presenter);
        }

        if (user != null) {
            final String[] gameClassArray =
                    getResources().getStringArray(R.array.game_class_array);

            // The user's game class is used directly as an index into the game_class_array
            // resource, so it must lie within that array's bounds.
            getActivity().setTitle(getString(R.string.title_user_info,
                    user.getName(), gameClassArray[user.getGameClass()]));
        }

        recordList = fragmentView.findViewById(R.id.record_list);

        final Context context = fragmentView.getContext();
        recordList.setLayoutManager(new LinearLayoutManager(context));
        // Copies the presenter's current records so a reused presenter's data shows at once; later
        // changes arrive through showRecordAt and showEmpty.
        records = new ArrayList<>(presenter.gameRecords);
        // Row taps go through presenter.view rather than this, so they reach whichever fragment
        // the presenter is currently bound to.
        adapter =
                new GameRecordAdapter(records, new OnRecordListSelectedListener() {
                    @Override
                    public void showRecord(final GameRecord record) {
                        if (record != null) {
                            presenter.view.showRecord(record);
                        } else {
                            Logger.warn("record is null");
                        }
                    }
                });
        recordList.setAdapter(adapter);
        // The list stays hidden while empty; showRecordAt makes it visible again when the first
        // record arrives.
        recordList.setVisibility(records.size() != 0 ? View.VISIBLE : View.GONE);

        // Views to be shown only when the user was selected.
        containerView = fragmentView.findViewById(R.id.select_record_container);

        winLoseText = fragmentView.findViewById(R.id.win_lose_text);
        winningPercentageText =
                fragmentView.findViewById(R.id.winning_percentage_text);
        winningStreakText = fragmentView.findViewById(R.id.winning_streak_text);
        completionText = fragmentView.findViewById(R.id.game_class_completion_text);
        completionBar = fragmentView.findViewById(R.id.game_class_completion_bar);

        // Propagate state on creation
        presenter.onStart();
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Propagate state on resume
        presenter.onResume();
    }

    @Override
    public void onDestroy() {
        // Propagate state on destruction
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Store presenter info
        outState.putString(bundleKey, presenterCacheKey);
    }

    @Override
    public void showEmpty() {
        // Uses containerView without a null check, so it requires onCreateView to have run; the
        // adapter and list are checked because they may not exist yet.
        containerView.setVisibility(View.GONE);

        records.clear();
        if (adapter != null) {
            adapter.mObservable.notifyChanged();
        }
        if (recordList != null) {
            recordList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecord(final GameRecord record) {
        final Activity activity = getActivity();
        final Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra("record", record);
        activity.startActivity(intent);
    }

    @Override
    public void showRecordAt(final int index, final GameRecord record) {
        // The index must lie between 0 and the current size, or ArrayList.add throws
        // IndexOutOfBoundsException; for example, with 3 records, index 3 appends and index 0
        // prepends.
        records.add(index, record);
        if (adapter != null) {
            adapter.notifyItemInserted(index);
        }
        if (recordList != null) {
            recordList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showUser(final User user) {
        containerView.setVisibility(View.VISIBLE);

        winLoseText.setText(getString(R.string.win_lose_format, user.getNumWins(),
                user.getNumLoses()));
        // Rounds to two decimals: a win percentage of 0.6667 becomes Math.round(66.67) = 67, then
        // 67 / 100.0 = 0.67.
        final double winningPercentage =
                Math.round(user.getWinPercentage() * 100.0) / 100.0;
        winningPercentageText.setText(String.valueOf(winningPercentage));
        winningStreakText.setText(String.valueOf(user.getNumWinStreaks()));
        // Completion is a fraction that is truncated rather than rounded to a whole percent, so
        // 0.456 shows as 45; the bar below uses the same value against a maximum of 100.
        completionText.setText(getString(
                R.string.game_class_completion_percentage,
                (int)(user.getCompletion() * 100.0)));

        completionBar.setMax(100);
        // Posting to the main looper defers setProgress until after the current message, so it
        // runs once setMax(100) has taken effect and the bar is laid out.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                completionBar.setProgress((int)(user.getCompletion() * 100.0));
            }
        });
    }

    /**
     * Callback for selecting a record in the list.
     */
    public interface OnRecordListSelectedListener {
        /**
         * Handles event when user selects the given game record.
         *
         * @param record Game record selected
         */
        void showRecord(GameRecord record);
    }
}
