/*
 * Passes a tapped clan row's clan to the adapter's ClanSelectListener, if one is set.
 */
package com.brireza.shogi.brilenix.fragment;

import android.view.View;

final class ClanItemClickListener implements View.OnClickListener {
    final ClanListAdapter adapter;
    final ClanListAdapter.ClanViewHolder holder;

    ClanItemClickListener(ClanListAdapter clanListAdapter, ClanListAdapter.ClanViewHolder holder) {
        adapter = clanListAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.clickListener != null) {
            // Reads holder.clan at click time, so a recycled holder reports the clan it is
            // currently bound to.
            adapter.clickListener.onClanClicked(holder.clan);
        }
    }
}
