/*
 * Presents a clan's detail screen with its member list. On the first resume it fetches members one
 * by one in the clan's order, with each answer triggering the next request. Each fetched user is
 * inserted into members, which stays sorted by rating descending and then by name, and the view is
 * told the insert position. It also sets the join and leave buttons from the session user's clan
 * id.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.view.ClanView;
import com.brireza.shogi.brilenix.appcommon.model.session.UserSession;
import com.brireza.shogi.brilenix.appcommon.model.entitiy.LocalUser;
import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * クラン・メンバー一覧画面のプレゼンタ
 */
public final class ClanMembersPresenter extends BasePresenter {
    public ClanView view;
    public Clan clan;

    /**
     * Kept sorted by ratingComparator, which the binary search in memberCallback relies on.
     */
    public List<User> members = new ArrayList<>();

    private boolean loading;

    /**
     * Position in clan.getMembers() of the request in flight; both callbacks advance it.
     */
    int memberIndex;

    final Comparator<User> ratingComparator;

    final ApiClient.UserCallback memberCallback;

    public ClanMembersPresenter(ClanView view, Clan clan) {
        if (view == null || clan == null) {
            throw new IllegalArgumentException("view and clan cannot be null");
        }
        // Sorts higher rating first, then names ascending: comparing 1500 with 1600 gives 1600 -
        // 1500 = 100, so the 1600 user comes first.
        ratingComparator = new Comparator<User>() {
            @Override
            public int compare(User lhs, User rhs) {
                int result = rhs.getRating() - lhs.getRating();
                if (result == 0) {
                    result = lhs.getName().compareTo(rhs.getName());
                }
                return result;
            }
        };
        memberCallback = new ApiClient.UserCallback() {
            @Override
            public void onUser(User user) {
                // A negative result encodes the insert point, so -3 means index 2. A user equal on
                // rating and name is already present and is not added again.
                int index = Collections.binarySearch(members, user, ratingComparator);
                if (index < 0) {
                    index = -index - 1;
                    members.add(index, user);
                    if (ClanMembersPresenter.this.view != null) {
                        ClanMembersPresenter.this.view.onMemberInserted(index);
                    }
                }

                // Members are fetched one at a time, each answer asking for the next; loading is
                // never reset.
                memberIndex++;
                if (memberIndex < ClanMembersPresenter.this.clan.getMembers().size()) {
                    ApiClient.getInstance().fetchUser(ClanMembersPresenter.this.clan.getMembers().get(memberIndex), ClanMembersPresenter.this.memberCallback);
                }
            }

            @Override
            public void onError(int error) {
                // A member that cannot be fetched is skipped.
                memberIndex++;
                if (memberIndex < ClanMembersPresenter.this.clan.getMembers().size()) {
                    ApiClient.getInstance().fetchUser(ClanMembersPresenter.this.clan.getMembers().get(memberIndex), ClanMembersPresenter.this.memberCallback);
                }
            }
        };
        this.view = view;
        this.clan = clan;
    }

    @Override
    public final void onDestroy() {
        this.view = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.view.showClan(this.clan);
        // An empty member list starts no request; members is cleared so the fetch starts from an
        // empty list.
        if (!this.loading && this.clan.getMembers().size() != 0) {
            this.loading = true;
            this.members.clear();
            this.memberIndex = 0;
            ApiClient.getInstance().fetchUser(this.clan.getMembers().get(0), this.memberCallback);
        }

        LocalUser user = UserSession.getCurrentUser();
        if (user != null) {
            String clanId = user.getClanId();
            // The join button shows when the user is in no clan, the leave button only when this
            // clan is the user's own.
            this.view.showJoinButton(clanId == null);
            // A null clanId never equals this clan's id, so a user in no clan gets only the join
            // button.
            this.view.showLeaveButton(clan.getClanId().equals(clanId));
        } else {
            this.view.showJoinButton(false);
            this.view.showLeaveButton(false);
        }
    }
}
