/*
 * Binds a list of clans to rows showing the name, the member count and an optional introduction,
 * and reports row taps to a ClanSelectListener through ClanItemClickListener. The list is held by
 * reference, not copied, so the owner must change it and then call the matching notify method with
 * the same position.
 */
package com.brireza.shogi.brilenix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.model.entity.Clan;

import java.util.List;

final class ClanListAdapter extends android.support.v7.widget.RecyclerView.Adapter {
    /**
     * May be null; ClanItemClickListener checks it before each use.
     */
    final ClanSelectListener clickListener;
    private final List<Clan> clans;

    ClanListAdapter(List<Clan> items, ClanSelectListener listener) {
        clans = items;
        clickListener = listener;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_clan, parent, false);
        return new ClanViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClanViewHolder holder = (ClanViewHolder) viewHolder;
        // Kept on the holder so the click listener reads the clan bound to this row when it is
        // tapped, not the one it was created for.
        holder.clan = clans.get(position);
        holder.nameText.setText(clans.get(position).getName());
        // Shows the size of the clan's members list, so a clan with three members shows "3".
        holder.memberCountText.setText(String.valueOf(clans.get(position).getMembers().size()));
        String introduction = clans.get(position).getIntroduction();
        // Both branches set visibility because holders are reused: a row that once showed an
        // introduction would otherwise keep it for a clan with none.
        if (introduction == null || introduction.length() == 0) {
            holder.dividerView.setVisibility(View.GONE);
            holder.introText.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
            holder.introText.setVisibility(View.VISIBLE);
            holder.introText.setText(introduction);
        }

        // A new listener is attached on each bind, replacing the one from the row's previous clan.
        holder.root.setOnClickListener(new ClanItemClickListener(this, holder));
    }

    @Override
    public final int getItemCount() {
        return clans.size();
    }

    interface ClanSelectListener {
        void onClanClicked(Clan clan);
    }

    static final class ClanViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
        private final View root;
        private final TextView nameText;
        private final TextView memberCountText;
        private final View dividerView;
        private final TextView introText;
        Clan clan;

        ClanViewHolder(View view) {
            super(view);
            root = view;
            nameText = view.findViewById(R.id.clan_name_text);
            memberCountText = view.findViewById(R.id.num_clan_members_text);
            dividerView = view.findViewById(R.id.divider);
            introText = view.findViewById(R.id.clan_introduction_text);
        }

        @Override
        public final String toString() {
            // Adds the row's introduction text to the default description.
            return super.toString() + " '" + introText.getText() + "'";
        }
    }
}
