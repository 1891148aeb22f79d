/*
 * A ChatItem that also carries a game id and, for the member and the opponent, a uid, name and
 * class. All of these are final and set once in the constructor.
 */
package com.brireza.shogi.brilenix.common.model.entity;

public class GameStartChatItem extends ChatItem {

    private final String mGameId;
    private final String mMemberUid;
    private final String mMemberName;
    private final int mMemberGameClass;
    private final String mOpponentUid;
    private final String mOpponentName;
    private final int mOpponentGameClass;

    public String getGameId() {
        return mGameId;
    }

    public String getMemberUid() {
        return mMemberUid;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public int getMemberGameClass() {
        return mMemberGameClass;
    }

    public String getOpponentUid() {
        return mOpponentUid;
    }

    public String getOpponentName() {
        return mOpponentName;
    }

    public int getOpponentGameClass() {
        return mOpponentGameClass;
    }

    /**
     * Copies the base fields from item, then stores the game details as given, with no null
     * checks.
     */
    public GameStartChatItem(ChatItem item,
                             String gameId,
                             String memberUid,
                             String memberName,
                             int memberGameClass,
                             String opponentUid,
                             String opponentName,
                             int opponentGameClass) {
        super(item);
        mGameId = gameId;
        mMemberUid = memberUid;
        mMemberName = memberName;
        mMemberGameClass = memberGameClass;
        mOpponentUid = opponentUid;
        mOpponentName = opponentName;
        mOpponentGameClass = opponentGameClass;
    }
}
