/*
 * Holds one mutable chat message: an id, the sender's uid and name, the text, a timestamp, and
 * clan id and name. The subclasses build on it through the copy constructor, copying every field
 * and then adding their own.
 */
package com.brireza.shogi.brilenix.common.model.entity;

import java.util.UUID;

public class ChatItem {

    private String mId;
    private String mUid;
    private String mName;
    private String mText;
    private long mTimeMillis;

    private String mClanId;
    private String mClanName;

    public String getClanId() {
        return mClanId;
    }

    public void setClanId(String clanId) {
        mClanId = clanId;
    }

    public String getClanName() {
        return mClanName;
    }

    public void setClanName(String clanName) {
        mClanName = clanName;
    }

    public String getId() { return mId; }

    public void setId(String id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setTimeMillis(long timeMillis) {
        mTimeMillis = timeMillis;
    }

    public long getTimeMillis() {
        return mTimeMillis;
    }

    public String getUid() { return mUid; }

    public void setUid(String uid) {
        mUid = uid;
    }

    public ChatItem() {}

    /**
     * Generates a random UUID id for a new message. The timestamp stays 0 and the clan fields stay
     * null until their setters run.
     */
    public ChatItem(String uid, String name, String text) {
        mUid = uid;
        mName = name;
        mText = text;
        mId = UUID.randomUUID().toString();
    }

    /**
     * Takes all seven fields from item, so a subclass built from it keeps the same id. A null item
     * throws NullPointerException.
     */
    public ChatItem(ChatItem item) {
        mId = item.mId;
        mUid = item.mUid;
        mName = item.mName;
        mText = item.mText;
        mClanId = item.mClanId;
        mClanName = item.mClanName;
        mTimeMillis = item.mTimeMillis;
    }
}
