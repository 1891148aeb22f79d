/*
 * Serializable clan with an id, name, introduction, leader uid and an ordered list of member uids.
 * addMember and removeMember keep the list current, and removeMember moves leadership to the
 * earliest remaining member when the leader leaves.
 */
package com.brireza.shogi.brilenix.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A clan entity.
 */
@SuppressWarnings("serial")
public class Clan implements Serializable {

    /**
     * The ID of the clan.
     */
    private String mClanId;

    /**
     * The name of the clan.
     */
    private String mName;

    /**
     * The introduction of the clan.
     */
    private String mIntroduction;

    private String mLeaderUid;
    /**
     * Keeps insertion order, and index 0 is next in line for leadership. Duplicates are not
     * rejected by addMember.
     */
    private List<String> mMembers = new ArrayList<String>();

    public String getClanId() {
        return mClanId;
    }

    public void setClanId(String clanId) {
        mClanId = clanId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getIntroduction() {
        return mIntroduction;
    }

    public void setIntroduction(String introduction) {
        mIntroduction = introduction;
    }

    public String getLeaderUid() {
        return mLeaderUid;
    }

    public void setLeaderUid(String leaderUid) {
        mLeaderUid = leaderUid;
    }

    /**
     * Returns the live list, so changes made by a caller change the clan directly.
     */
    public List<String> getMembers() {
        return mMembers;
    }

    /**
     * Replaces the list reference without checking that the leader is in it. A null list makes
     * addMember and removeMember throw.
     */
    public void setMembers(List<String> members) {
        mMembers = members;
    }

    public void addMember(String uid) {
        if (uid == null) throw new IllegalArgumentException("uid cannot be null");

        mMembers.add(uid);
    }

    public void removeMember(String uid) {
        if (uid == null) throw new IllegalArgumentException("uid cannot be null");

        // List.remove removes only the first matching entry. The leader changes only when the
        // removed uid was the leader. With members [a, b, c] and leader a, removing "a" leaves [b,
        // c] with leader b.
        if (mMembers.remove(uid) && uid.equals(mLeaderUid)) {
            if (mMembers.size() == 0) {
                // Removing the last member leaves the clan with no leader.
                mLeaderUid = null;
            } else {
                mLeaderUid = mMembers.get(0);
            }
        }
    }

    /**
     * Leaves the id, name, introduction and leader null, with an empty member list.
     */
    public Clan() {}

    /**
     * Creates a clan. The ID of the owner of the clan is the leader of the clan and the member of the clan.
     * @param clanId The ID of the clan. It cannot be {@code null}.
     * @param name The name of the clan. It cannot be {@code null}.
     * @param intro The introduction of the clan. It cannot be {@code null}.
     * @param uid The ID of the owner of the clan. It cannot be {@code null}.
     * @throws IllegalArgumentException Any of the parameters are {@code null}.
     */
    public Clan(String clanId, String name, String intro, String uid) {
        if (clanId == null || name == null || intro == null || uid == null) throw new IllegalArgumentException();

        mClanId = clanId;
        mName = name;
        mIntroduction = intro;
        mLeaderUid = uid;

        // Makes the owner the first member, at index 0.
        mMembers.add(uid);
    }
}
