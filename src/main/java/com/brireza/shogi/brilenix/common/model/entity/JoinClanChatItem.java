/*
 * A ChatItem that adds the joining member's uid and name as final fields.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public class JoinClanChatItem extends ChatItem {

    private final String mMemberUid;
    private final String mMemberName;

    public String getMemberUid() {
        return mMemberUid;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public JoinClanChatItem(ChatItem item, String memberUid, String memberName) {
        super(item);
        mMemberUid = memberUid;
        mMemberName = memberName;
    }
}
