/*
 * Shows one clan's details and member list and lets the signed-in user join or leave it. onCreate
 * reads the clan from the arguments, and onCreateView then takes a ClanMembersPresenter from
 * PresenterRegistry under a fixed key, or creates and registers one, so a recreated fragment
 * reuses the same presenter. The presenter drives the screen through showClan, the join and leave
 * button methods, onMemberInserted and showError. Joining sends a request at once. Leaving first
 * opens a confirm dialog, and only its positive click with request code 1 sends the request.
 * Lifecycle calls are forwarded to the presenter, and onDestroy unregisters it only when the
 * fragment is leaving for good.
 */
package com.brireza.shogi.brilenix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brireza.shogi.brilenix.R;
import com.brireza.shogi.brilenix.activity.UserInfoActivity;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.presenter.BasePresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ClanMembersPresenter;
import com.brireza.shogi.brilenix.appcommon.presenter.ApplyToClanCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.LeaveClanCallback;
import com.brireza.shogi.brilenix.appcommon.presenter.PresenterRegistry;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.appcommon.view.ClanView;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.User;

public final class ClanInfoFragment extends BaseFragment implements ClanView, ConfirmDialogFragment.ConfirmDialogListener {

    /**
     * Does nothing unless a user is signed in. The clan id comes from the presenter's clan rather
     * than the fragment's field, so a cached presenter keeps acting on the clan it was built with,
     * and ApplyToClanCallback gets both the presenter and the user to handle the reply.
     */
    private final View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            LocalUser user = UserSession.getCurrentUser();
            if (user != null) {
                ApiClient.getInstance().joinClan(user.getUid(), presenter.clan.getClanId(), new ApplyToClanCallback(presenter, user));
            }
        }
    };

    private final View.OnClickListener leaveClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Goes through the presenter's current view instead of calling confirmLeaveClan
            // directly, so the dialog opens from whichever fragment instance the presenter is
            // attached to.
            ClanInfoFragment.this.presenter.view.confirmLeaveClan();
        }
    };

    /**
     * Shared through PresenterRegistry and outlives a single fragment instance; it is set to null
     * in onDestroy only when the registry entry is removed.
     */
    private ClanMembersPresenter presenter;
    private ClanUserAdapter userAdapter;
    /**
     * Filled in onCreate from the arguments, and read only when a new presenter has to be created;
     * it stays null if no arguments were given.
     */
    private Clan clan;

    public static ClanInfoFragment newInstance(Clan clan) {
        ClanInfoFragment fragment = new ClanInfoFragment();
        Bundle args = new Bundle();
        // Stored as a Serializable under "param_clan", the same key onCreate reads back.
        args.putSerializable("param_clan", clan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clan_info, container, false);

        PresenterRegistry registry = PresenterRegistry.getInstance();
        // An absent entry returns no presenter, and the instanceof check is then false, so the
        // same branch also covers a first start.
        BasePresenter presenter = registry.findPresenter("key_clan_info_presenter");
        if (presenter instanceof ClanMembersPresenter) {
            Logger.log("Get a presenter from cache");
            this.presenter = (ClanMembersPresenter) presenter;
            // Reattaches the cached presenter so its callbacks reach this new fragment and not the
            // destroyed one it was registered with.
            this.presenter.view = this;
        } else {
            Logger.log("Create a presenter");
            this.presenter = new ClanMembersPresenter(this, clan);
            registry.registerPresenter("key_clan_info_presenter", this.presenter);
        }

        getActivity().setTitle(R.string.title_clan_info);

        RecyclerView userList = view.findViewById(R.id.user_list);
        // The adapter wraps the presenter's members list itself, so each onMemberInserted position
        // must match an insertion already made in that list.
        userAdapter = new ClanUserAdapter(this.presenter.members, new ClanUserAdapter.UserClickListener() {
            @Override
            public final void onUserClick(User user) {
                ClanMembersPresenter clanPresenter = ClanInfoFragment.this.presenter;
                LocalUser localUser = UserSession.getCurrentUser();
                // The own profile is shown without the blocking option
                if (localUser != null && localUser.getUid().equals(user.getUid())) {
                    clanPresenter.view.showUser(user, false);
                } else {
                    clanPresenter.view.showUser(user, true);
                }
            }
        });
        userList.setAdapter(userAdapter);

        // Called last, after userAdapter exists, so member insertions the presenter reports from
        // here can reach the adapter.
        this.presenter.onStart();
        return view;
    }

    @Override
    public final void closeScreen() {
        getActivity().finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            clan = (Clan) getArguments().getSerializable("param_clan");
        }
    }

    @Override
    public final void showClan(Clan clan) {
        View view = getView();
        // getView is null before the view exists or after it is destroyed; the update is dropped
        // then, not queued.
        if (view == null) {
            return;
        }

        ((TextView) view.findViewById(R.id.clan_id_text)).setText(clan.getClanId());
        ((TextView) view.findViewById(R.id.clan_name_text)).setText(clan.getName());
        String intro = clan.getIntroduction();
        // A null or empty introduction hides the divider and the text together; the other branch
        // sets both back to VISIBLE, so an earlier hide does not stick.
        if (intro == null || intro.length() == 0) {
            view.findViewById(R.id.divider).setVisibility(View.GONE);

            TextView introductionView = view.findViewById(R.id.clan_introduction_text);
            introductionView.setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.divider).setVisibility(View.VISIBLE);

            TextView introductionView = view.findViewById(R.id.clan_introduction_text);
            introductionView.setVisibility(View.VISIBLE);
            introductionView.setText(intro);
        }
    }

    @Override
    public final void showUser(User user, boolean blockingAvailable) {
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        // The whole User object is passed under the "extra.uid" key, not just its uid.
        intent.putExtra("extra.uid", user);
        intent.putExtra(
                "extra.blocking_available",
                blockingAvailable
        );
        startActivity(intent);
    }

    @Override
    public final void showJoinButton(boolean shown) {
        View view = getView();
        if (view == null) {
            return;
        }

        View joinButton = view.findViewById(R.id.clan_join_button);
        if (shown) {
            // The listener is attached only on show, and setEnabled(shown) below matches
            // visibility, so a hidden button is also disabled.
            joinButton.setOnClickListener(joinClickListener);
            joinButton.setVisibility(View.VISIBLE);
        } else {
            joinButton.setVisibility(View.GONE);
        }
        joinButton.setEnabled(shown);
    }

    @Override
    public final void showError(int error) {
        // Code 1 is a failed join and code 2 a failed leave; any other code is ignored without a
        // message.
        switch (error) {
            case 1:
                Toast.makeText(getActivity(), R.string.error_join_clan, Toast.LENGTH_LONG).show();
                break;
            case 2:
                Toast.makeText(getActivity(), R.string.error_leave_clan, Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }

    @Override
    public final void showLeaveButton(boolean shown) {
        View view = getView();
        if (view == null) {
            return;
        }

        View leaveButton = view.findViewById(R.id.clan_leave_button);
        if (shown) {
            leaveButton.setOnClickListener(leaveClickListener);
            leaveButton.setVisibility(View.VISIBLE);
        } else {
            leaveButton.setVisibility(View.GONE);
        }
        leaveButton.setEnabled(shown);
    }

    @Override
    public final void onMemberInserted(int position) {
        if (userAdapter != null) {
            userAdapter.notifyItemInserted(position);
        }
    }

    @Override
    public final void onDestroy() {
        presenter.onDestroy();
        // The presenter is notified in every case, but it leaves the registry only when the
        // fragment is removed or the activity finishes; otherwise, as on recreation, the next
        // instance picks it up in onCreateView.
        if (isRemoving() || getActivity().isFinishing()) {
            Logger.log("Deletes a presenter");

            PresenterRegistry registry = PresenterRegistry.getInstance();
            registry.unregisterPresenter("key_clan_info_presenter");

            presenter = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onPositiveClick(int requestCode) {
        // Request code 1 is the leave-clan confirmation
        if (requestCode == 1) {
            LocalUser user = UserSession.getCurrentUser();
            if (user != null) {
                // Does nothing without a signed-in user; the outcome goes to LeaveClanCallback,
                // built with the presenter and user.
                ApiClient.getInstance().leaveClan(user.getUid(), presenter.clan.getClanId(), new LeaveClanCallback(presenter, user));
            }
        }
    }

    @Override
    public final void onNegativeClick(int requestCode) {
    }

    @Override
    public final void confirmLeaveClan() {
        ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance();
        // The request code 1 is passed both as the target request code and as
        // "param_request_code", and onPositiveClick acts only on 1.
        dialog.setTargetFragment(this, 1);
        Bundle args = new Bundle();
        args.putInt("param_request_code", 1);
        args.putString("param_message", getString(R.string.ask_leave_clan));
        args.putString("param_positive_button", getString(R.string.yes));
        args.putString("param_negative_button", getString(R.string.no));
        args.putBoolean("param_cancelable", true);
        dialog.setArguments(args);
        dialog.show(mFragmentManager, "dialog");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The presenter is resumed after super.onResume, but paused and stopped before the super
        // calls, mirroring the order.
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
