/*
 * Lists clans held by a ClanSearchPresenter and opens a clan's detail screen when a row is tapped.
 * onCreateView takes the presenter from PresenterRegistry under a fixed key, or creates and
 * registers one, and points its view at this fragment. The adapter wraps the presenter's clans
 * list, and the presenter reports each change by position through onClanInserted and
 * onClanRemoved, which become notify calls on the adapter. Resume, pause, stop and destroy are
 * forwarded to the presenter, and the registry entry is dropped only when the fragment is removed
 * or its activity finishes.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.ClanActivity;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ClanSearchPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.view.ClanSearchView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.Clan;

public class ClanSearchFragment extends BaseFragment implements ClanSearchView {

    private ClanSearchPresenter presenter;
    private ClanListAdapter clanAdapter;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clan_search, container, false);

        PresenterRegistry registry = PresenterRegistry.getInstance();
        // Both an empty entry and a presenter of another type fail the instanceof check and lead
        // to a new presenter.
        BasePresenter presenter = registry.findPresenter("key_clan_search_presenter");
        if (presenter instanceof ClanSearchPresenter) {
            Logger.log("Get a presenter from cache");
            this.presenter = (ClanSearchPresenter) presenter;
            // Points the cached presenter at this instance so its callbacks do not go to a
            // destroyed fragment.
            this.presenter.view = this;
        } else {
            Logger.log("Create a presenter");
            this.presenter = new ClanSearchPresenter(this);
            registry.registerPresenter("key_clan_search_presenter", this.presenter);
        }

        getActivity().setTitle(R.string.title_clan_search);

        // The adapter is only set up when the root layout is itself a RecyclerView; otherwise
        // clanAdapter stays null and the insert and remove callbacks do nothing.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            clanAdapter =
                    new ClanListAdapter(
                            this.presenter.clans, new ClanListAdapter.ClanSelectListener() {
                        @Override
                        public final void onClanClicked(Clan clan) {
                            // Routed through the presenter's current view, which is this fragment
                            // once onCreateView has run.
                            ClanSearchFragment.this.presenter.view.showClanDetail(clan);
                        }
                    });
            recyclerView.setAdapter(clanAdapter);
        }

        return view;
    }

    @Override
    public final void showClanDetail(Clan clan) {
        Intent intent = new Intent(getActivity(), ClanActivity.class);
        // Screen value 1 and the clan, passed as a Serializable extra, tell ClanActivity what to
        // show.
        intent.putExtra("extra.screen", 1);
        intent.putExtra("extra.clan", clan);
        startActivity(intent);
    }

    @Override
    public final void onClanRemoved(int position) {
        if (clanAdapter != null) {
            // The position must already be gone from the presenter's list; for example, removing
            // the first clan of three reports 0 and leaves a count of two.
            clanAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public final void onDestroy() {
        presenter.onDestroy();
        // When neither is true, as on recreation, the presenter stays registered for the next
        // instance, though onDestroy was still forwarded to it.
        if (isRemoving() || getActivity().isFinishing()) {
            Logger.log("Deletes a presenter");

            PresenterRegistry registry = PresenterRegistry.getInstance();
            registry.unregisterPresenter("key_clan_search_presenter");

            presenter = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onClanInserted(int position) {
        if (clanAdapter != null) {
            // Like onClanRemoved, this expects the item to be in the presenter's list at this
            // position before the call.
            clanAdapter.notifyItemInserted(position);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resume is forwarded after super, but pause and stop before it, keeping the calls in
        // mirror order.
        this.presenter.onResume();
    }

    @Override
    public final void onStop() {
        this.presenter.onStop();
        super.onStop();
    }

    @Override
    public final void onPause() {
        this.presenter.onPause();
        super.onPause();
    }
}
