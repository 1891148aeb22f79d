/*
 * Binds a list of chat entries to rows of a RecyclerView, all inflated from one layout and held in
 * ChatViewHolder. onBindViewHolder picks a rendering by the runtime type of each entry.
 * Clan-created, join, leave and game-start events appear as orange system lines with the name
 * hidden, and any other entry appears as a named message. Clicks reach OnChatItemClickListener
 * only from game-start rows and from the sender name of plain messages. The list is held by
 * reference, so the owner changes it and then calls the adapter's notify methods.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.CreateClanChatItem;
import com.brireza.shogi.brilenix.common.model.entity.GameStartChatItem;
import com.brireza.shogi.brilenix.common.model.entity.JoinClanChatItem;
import com.brireza.shogi.brilenix.common.model.entity.LeaveClanChatItem;

import java.util.List;

final class ChatItemAdapter extends RecyclerView.Adapter {

    /**
     * Read on every bind and count and never copied, so changes the caller makes to this list
     * appear once a notify method is called.
     */
    private final List<ChatItem> chatItems;
    final OnChatItemClickListener listener;
    /**
     * When false, the clan-name view is hidden on every row; when true, it is shown only for items
     * whose clan name is non-null.
     */
    private boolean showClanName;

    ChatItemAdapter(List<ChatItem> items, boolean showClanName, OnChatItemClickListener listener) {
        chatItems = items;
        this.listener = listener;
        this.showClanName = showClanName;
    }

    /**
     * Receives the item bound to the clicked row; with a null listener the click handlers do
     * nothing.
     */
    interface OnChatItemClickListener {
        void onItemClick(ChatItem item);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_chat, parent, false);
        // Every row uses the same layout, so viewType is ignored and any holder can be rebound to
        // any item type.
        return new ChatViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ChatViewHolder viewHolder = (ChatViewHolder) holder;

        Context context = viewHolder.itemView.getContext();

        // Holders are recycled, so each branch below sets visibility, text colour and both click
        // listeners again; a branch that left one of them untouched would keep the value from the
        // item previously shown in that row.
        viewHolder.item = this.chatItems.get(position);
        if (viewHolder.item instanceof CreateClanChatItem) {
            viewHolder.nameText.setVisibility(View.GONE);
            viewHolder.bodyText.setText(context.getString(R.string.clan_created));
            viewHolder.bodyText.setTextColor(ContextCompat.getColor(context, R.color.material_orange_500));
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.nameText.setOnClickListener(null);
        } else if (viewHolder.item instanceof JoinClanChatItem) {
            viewHolder.nameText.setVisibility(View.GONE);
            String memberName = ((JoinClanChatItem) viewHolder.item).getMemberName();
            viewHolder.bodyText.setText(context.getString(R.string.join_clan_member, memberName));
            viewHolder.bodyText.setTextColor(ContextCompat.getColor(context, R.color.material_orange_500));
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.nameText.setOnClickListener(null);
        } else if (viewHolder.item instanceof LeaveClanChatItem) {
            viewHolder.nameText.setVisibility(View.GONE);
            String memberName = ((LeaveClanChatItem) viewHolder.item).getMemberName();
            viewHolder.bodyText.setText(context.getString(R.string.leave_clan_member, memberName));
            viewHolder.bodyText.setTextColor(ContextCompat.getColor(context, R.color.material_orange_500));
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.nameText.setOnClickListener(null);
        } else if (viewHolder.item instanceof GameStartChatItem) {
            viewHolder.nameText.setVisibility(View.GONE);
            String memberName = ((GameStartChatItem) viewHolder.item).getMemberName();
            String opponentName = ((GameStartChatItem) viewHolder.item).getOpponentName();
            viewHolder.bodyText.setText(context.getString(R.string.game_start_chat, memberName, opponentName));
            viewHolder.bodyText.setTextColor(ContextCompat.getColor(context, R.color.material_orange_500));
            // The handler reads viewHolder.item at click time rather than capturing the item now,
            // so after a rebind it reports the item the row currently shows.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(viewHolder.item);
                    }
                }
            });
            viewHolder.nameText.setOnClickListener(null);
        } else {
            // Plain messages are the only rows where the name is visible, and for them the name
            // view, not the whole row, is the click target.
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(viewHolder.item.getName());
            viewHolder.bodyText.setText(viewHolder.item.getText());
            viewHolder.bodyText.setTextColor(ContextCompat.getColor(context, R.color.primary_text_content));
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (null != listener) {
                        listener.onItemClick(viewHolder.item);
                    }
                }
            });
        }
        // Age is measured against the clock at bind time with minute resolution, so an item 90
        // seconds old reads as about one minute ago in abbreviated form; the text stays as it is
        // until the row is bound again.
        viewHolder.timeText.setText(DateUtils.getRelativeTimeSpanString(viewHolder.item.getTimeMillis(),
                System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE));

        if (showClanName && viewHolder.item.getClanName() != null) {
            viewHolder.clanNameText.setVisibility(View.VISIBLE);
            viewHolder.clanNameText.setText(viewHolder.item.getClanName());
        } else {
            viewHolder.clanNameText.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getItemCount() {
        return this.chatItems.size();
    }

    /**
     * Keeps the row's view lookups so binding avoids repeated findViewById calls, and holds the
     * item last bound, which the click handlers read.
     */
    static final class ChatViewHolder extends RecyclerView.ViewHolder {
        private final View itemView;
        private final TextView nameText;
        ChatItem item;
        private final TextView clanNameText;
        private final TextView bodyText;
        private final TextView timeText;

        ChatViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.name);
            clanNameText = itemView.findViewById(R.id.clan_name);
            bodyText = itemView.findViewById(R.id.text);
            timeText = itemView.findViewById(R.id.time);
        }

        @Override
        public final String toString() {
            // Appends the current body text to the default holder description.
            return super.toString() + " '" + bodyText.getText() + "'";
        }
    }
}
