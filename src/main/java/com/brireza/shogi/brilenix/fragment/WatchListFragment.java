/*
 * Shows the live games available for watching in a RecyclerView and serves as the view for a
 * WatchListPresenter. Every instance shares one presenter stored in PresenterRegistry under a
 * fixed key. The adapter wraps the presenter's own records list, so the presenter changes that
 * list and then calls onGameInserted, onGameRemoved or onGameChanged to refresh the matching rows.
 * Selecting a row opens WatchActivity through presenter.view.openLiveGame. The resume, pause, stop
 * and destroy lifecycle events are forwarded to the presenter.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.WatchActivity;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.WatchListPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.view.WatchListView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

/**
 * A fragment representing a list of game records to watch.
 */
public final class WatchListFragment extends BaseFragment implements WatchListView {

    private static final String ARG_COLUMN_COUNT = "column-count";
    /**
     * Defaults to one column when no arguments are supplied; a value of 1 or less gives a vertical
     * list and larger values give a grid.
     */
    private int columnCount = 1;
    private WatchListPresenter presenter;
    private WatchListAdapter adapter;

    /** Creates instance. */
    @SuppressWarnings("unused")
    public static WatchListFragment newInstance(final int columnCount) {
        final WatchListFragment instance = new WatchListFragment();

        // Set parameters to pass in arguments.
        Bundle args = new Bundle();
        args.putInt(ARG_COLUMN_COUNT, columnCount);
        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            columnCount = getArguments().getInt(ARG_COLUMN_COUNT);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        final View fragmentView =
                inflater.inflate(R.layout.fragment_select_watch, container, false);

        // Cache presenter.
        final PresenterRegistry presenterRegistry = PresenterRegistry.getInstance();
        // A fixed key means all instances share one presenter, and the most recently created view
        // takes over its callbacks.
        final String presenterCacheKey = "key_select_watch_presenter";
        final BasePresenter cachedPresenter =
                presenterRegistry.findPresenter(presenterCacheKey);
        if (cachedPresenter instanceof WatchListPresenter) {
            Logger.info("Get a presenter from cache");
            presenter = (WatchListPresenter) cachedPresenter;
            // Rebinds the cached presenter to this fragment so its callbacks reach the live view.
            presenter.view = this;
        } else {
            Logger.info("Create a presenter");
            presenter = new WatchListPresenter(this);
            presenterRegistry.registerPresenter(presenterCacheKey, presenter);
        }

        // Set the adapter
        if (fragmentView instanceof RecyclerView) {
            Context context = fragmentView.getContext();
            RecyclerView recyclerView = (RecyclerView)fragmentView;
            if (columnCount <= 1) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
            } else {
                recyclerView.setLayoutManager(new GridLayoutManager(context, columnCount));
            }
            adapter =
                    new WatchListAdapter(presenter.records, new OnWatchRecordSelectedListener() {
                        @Override
                        public void onWatchRecordSelected(final GameRecord record) {
                            if (record != null) {
                                presenter.view.openLiveGame(record);
                            } else {
                                Logger.warn("record is null");
                            }
                        }
                    });
            recyclerView.setAdapter(adapter);
        }
        return fragmentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Refreshes every row before the presenter resumes, since the shared list may have
            // changed while this view was not visible.
            adapter.mObservable.notifyChanged();
        }

        // Propagate state on resume
        presenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Propagate state on pause
        presenter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Propagate state on stop
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        // Propagate state on destruction
        presenter.onDestroy();

        super.onDestroy();
    }

    @Override
    public void openLiveGame(final GameRecord record) {
        final Intent intent = new Intent(getActivity(), WatchActivity.class);
        intent.putExtra("record", record);
        getActivity().startActivity(intent);
    }

    @Override
    public void onGameRemoved(final int position) {
        if (adapter != null) {
            // The position refers to the presenter's list after the record has been removed from
            // it.
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onGameChanged(final int position) {
        if (adapter != null) {
            // Marks the single row at the given position as changed with a null payload, so it is
            // rebound in full.
            adapter.mObservable.notifyItemRangeChanged(position, 1, null);
        }
    }

    @Override
    public void onGameInserted(final int position) {
        if (adapter != null) {
            adapter.notifyItemInserted(position);
        }
    }

    /**
     * Callback for selecting a game record in the list.
     */
    public interface OnWatchRecordSelectedListener {
        /**
         * Calls when the user selects a game record to watch.
         *
         * @param record GameRecord record.
         */
        void onWatchRecordSelected(GameRecord record);
    }
}
