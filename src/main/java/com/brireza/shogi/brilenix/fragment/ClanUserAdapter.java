/*
 * Shows a list of User objects in a RecyclerView, one row per user with name, game class text and
 * a completion bar. onCreateViewHolder inflates a row and caches its child views in a
 * UserViewHolder. onBindViewHolder fills those views from the user at the given position and
 * stores that user on the holder. Row clicks go to the optional UserClickListener given to the
 * constructor, which receives the user the holder was last bound to.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.common.model.entity.User;
import com.brireza.shogi.brilenix.util.GameClassNames;

import java.util.List;

/**
 * List of {@link User} items
 */
final class ClanUserAdapter extends RecyclerView.Adapter<ClanUserAdapter.UserViewHolder> {

    /**
     * Held by reference, not copied, so binding and getItemCount follow later changes to the
     * caller's list.
     */
    private final List<User> users;

    final UserClickListener listener;

    static final class UserViewHolder extends RecyclerView.ViewHolder {

        private final View rootView;
        /**
         * Set on every bind and read at click time, so a recycled row reports the user it
         * currently shows.
         */
        User user;
        private final TextView nameText;
        private final TextView gameClassText;
        private final ProgressBar completionBar;

        UserViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.user_name_text);
            gameClassText = itemView.findViewById(R.id.user_game_class_text);
            completionBar = itemView.findViewById(R.id.user_game_completion_bar);
        }

        @Override
        public String toString() {
            // Debug text built from the row's current name and class text.
            return super.toString() + " '" + nameText.getText() + "' '" + gameClassText.getText()
                    + "' '" + completionBar.toString() + "'";
        }
    }

    /**
     * Interface to be implemented by objects willing to handle user click events
     */
    interface UserClickListener {

        /**
         * Event that is triggered when a user is clicked
         *
         * @param user the user that was clicked
         */
        void onUserClick(final User user);
    }

    /**
     * Constructor
     *
     * @param users    the list of users to be displayed
     * @param listener clicks listener
     */
    ClanUserAdapter(final List<User> users, final UserClickListener listener) {
        this.users = users;
        this.listener = listener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing parent with attach false gives the row the parent's layout params while leaving
        // the attaching to RecyclerView.
        final View rootView = layoutInflater.inflate(R.layout.list_item_user, parent, false);
        return new UserViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final UserViewHolder viewHolder, final int position) {
        final Context context = viewHolder.rootView.getContext();
        viewHolder.user = users.get(position);

        viewHolder.nameText.setText(users.get(position).getName());
        viewHolder.gameClassText.setText(GameClassNames.getGameClassName(context, viewHolder.user.getGameClass()));
        viewHolder.completionBar.setMax(100);
        // Completion is scaled from a fraction to 0..100 and truncated by the cast, e.g. 0.456
        // becomes 45.6 and then 45.
        viewHolder.completionBar.setProgress((int) (viewHolder.user.getCompletion() * 100d));

        // Each bind installs a new listener in place of the previous one; it reads viewHolder.user
        // rather than the position, so it stays correct after recycling.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // With no listener, row clicks do nothing.
                if (listener != null) {
                    listener.onUserClick(viewHolder.user);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }
}
