/*
 * Serializable player profile holding identity, clan, display name, rating and peak rating, class,
 * outcome counters, stored percentages, and game record ids newest first. setRating and
 * setNumWinStreaks raise their stored peaks as a side effect. Calling setMaxRating or
 * setMaxNumWinStreaks afterwards overwrites those peaks, even downward, so the order of setter
 * calls matters when loading data. Equality and hashing use only mUid, which must be non-null for
 * either to work.
 */
package com.brireza.shogi.brilenix.common.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user entity.
 */
@SuppressWarnings("serial")
public class User implements Serializable {

    /**
     * Classes rise by one from 0 to 38. Kyu k is 30 - k, so CLASS_KYU_10 is 20, and dan n is 29 +
     * n, so CLASS_DAN_1 is 30. A larger value is a higher class.
     */
    public static final int CLASS_KYU_30 = 0;
    public static final int CLASS_KYU_29 = 1;
    public static final int CLASS_KYU_28 = 2;
    public static final int CLASS_KYU_27 = 3;
    public static final int CLASS_KYU_26 = 4;
    public static final int CLASS_KYU_25 = 5;
    public static final int CLASS_KYU_24 = 6;
    public static final int CLASS_KYU_23 = 7;
    public static final int CLASS_KYU_22 = 8;
    public static final int CLASS_KYU_21 = 9;
    public static final int CLASS_KYU_20 = 10;
    public static final int CLASS_KYU_19 = 11;
    public static final int CLASS_KYU_18 = 12;
    public static final int CLASS_KYU_17 = 13;
    public static final int CLASS_KYU_16 = 14;
    public static final int CLASS_KYU_15 = 15;
    public static final int CLASS_KYU_14 = 16;
    public static final int CLASS_KYU_13 = 17;
    public static final int CLASS_KYU_12 = 18;
    public static final int CLASS_KYU_11 = 19;
    public static final int CLASS_KYU_10 = 20;
    public static final int CLASS_KYU_9 = 21;
    public static final int CLASS_KYU_8 = 22;
    public static final int CLASS_KYU_7 = 23;
    public static final int CLASS_KYU_6 = 24;
    public static final int CLASS_KYU_5 = 25;
    public static final int CLASS_KYU_4 = 26;
    public static final int CLASS_KYU_3 = 27;
    public static final int CLASS_KYU_2 = 28;
    public static final int CLASS_KYU_1 = 29;
    public static final int CLASS_DAN_1 = 30;
    public static final int CLASS_DAN_2 = 31;
    public static final int CLASS_DAN_3 = 32;
    public static final int CLASS_DAN_4 = 33;
    public static final int CLASS_DAN_5 = 34;
    public static final int CLASS_DAN_6 = 35;
    public static final int CLASS_DAN_7 = 36;
    public static final int CLASS_DAN_8 = 37;
    public static final int CLASS_DAN_9 = 38;

    private String mUid;
    private String mProvider;
    private String mClanId;
    private String mClanName;
    /**
     * Holds this default until setName runs.
     */
    private String mName = "Anonymous";
    private String mPrevOpponentUid = "";

    /**
     * Both start at 0. setRating raises mMaxRating only on a strictly higher value:
     * setRating(1500) makes the peak 1500, and a later setRating(1400) keeps it at 1500.
     */
    private int mRating;
    private int mMaxRating;
    private int mGameClass;

    /**
     * These counters are set independently. No setter derives one from another, so mNumGames is
     * not kept equal to wins + losses + draws.
     */
    private int mNumGames;
    private int mNumLoses;
    private int mNumLosesByTimeout;
    private int mNumLosesByDisconnection;
    private int mNumLosesByPerpetualCheck;

    private int mNumWins;
    private int mNumWinStreaks;
    private int mMaxNumWinStreaks;

    private int mNumDraws;
    private int mNumDrawsByRepetition;
    private int mNumDrawsByImpasse;

    /**
     * Stored as given; not computed from the counters in this class.
     */
    private double mWinPercentage;
    private double mCompletion;

    /**
     * Game ids with the newest at index 0, because addGameRecord inserts at the front.
     */
    private List<String> mGameRecords = new ArrayList<String>();

    /**
     * Not called within this class. An instance made through it has a null mUid, so equals and
     * hashCode would throw NullPointerException.
     */
    private User() {}

    /**
     * Creates a user having a user ID.
     * @param uid The ID of the user.
     */
    public User(String uid) {
        mUid = uid;
    }

    /**
     * Gets the user ID of the user.
     * @return The user ID of the user.
     */
    public String getUid() {
        return mUid;
    }

    /**
     * Sets the user ID of the user.
     * @param uid The user ID of the user.
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    /**
     * Gets the provider of the account.
     * @return The provider of the account.
     */
    public String getProvider() {
        return mProvider;
    }

    /**
     * Sets the provider of the account.
     * @param provider The provider of the account.
     */
    public void setProvider(String provider) {
        mProvider = provider;
    }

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

    /**
     * Gets the name of the user.
     * @return The name of the user.
     */
    public String getName() {
        return mName;
    }

    /**
     * Sets the name of the user.
     * @param name The name of the user.
     */
    public void setName(String name) {
        mName = name;
    }

    public String getPrevOpponentUid() {
        return mPrevOpponentUid;
    }

    public void setPrevOpponentUid(String prevOpponentUid) {
        mPrevOpponentUid = prevOpponentUid;
    }

    /**
     * Gets the current rating value of the user.
     * @return The current rating value.
     */
    public int getRating() {
        return mRating;
    }

    /**
     * Sets the rating of the user.<br />
     * The maximum rating is raised when the new rating exceeds it.
     * @param rating The current rating value.
     */
    public void setRating(int rating) {
        mRating = rating;
        // The check runs after the assignment, so an equal rating leaves the peak unchanged.
        if (mRating > mMaxRating) {
            mMaxRating = rating;
        }
    }

    /**
     * Gets the maximum rating value of the user.
     * @return The maximum rating value.
     */
    public int getMaxRating() {
        return mMaxRating;
    }

    /**
     * Sets the maximum rating of the user manually.<br />
     * Please note that the maximum rating is also updated by {@link #setRating(int)}.
     * @param maxRating The maximum rating value.
     */
    public void setMaxRating(int maxRating) {
        // Accepts any value, including one below the current rating. Nothing restores the peak
        // until a later setRating exceeds it.
        mMaxRating = maxRating;
    }

    /**
     * Gets the class of the user.
     * @return The class of the user.
     */
    public int getGameClass() {
        return mGameClass;
    }

    /**
     * Sets the class of the user.
     * @param gameClass The class of the user.
     */
    public void setGameClass(int gameClass) {
        mGameClass = gameClass;
    }

    public int getNumGames() {
        return mNumGames;
    }

    public void setNumGames(int numGames) {
        mNumGames = numGames;
    }

    public int getNumLoses() {
        return mNumLoses;
    }

    public void setNumLoses(int numLoses) {
        mNumLoses = numLoses;
    }

    public int getNumLosesByTimeout() {
        return mNumLosesByTimeout;
    }

    /**
     * The count is stored as losses by timeout.
     */
    public void setNumLosesByTimeout(int numLosesByTimeout) {
        mNumLosesByTimeout = numLosesByTimeout;
    }

    public int getNumLosesByDisconnection() {
        return mNumLosesByDisconnection;
    }

    public void setNumLosesByDisconnection(int numLosesByDisconnection) {
        mNumLosesByDisconnection = numLosesByDisconnection;
    }

    public int getNumLosesByPerpetualCheck() {
        return mNumLosesByPerpetualCheck;
    }

    public void setNumLosesByPerpetualCheck(int numLosesByPerpetualCheck) {
        mNumLosesByPerpetualCheck = numLosesByPerpetualCheck;
    }

    public int getNumWins() {
        return mNumWins;
    }

    public void setNumWins(int numWins) {
        mNumWins = numWins;
    }

    public int getNumDraws() {
        return mNumDraws;
    }

    public void setNumDraws(int numDraws) {
        mNumDraws = numDraws;
    }

    public int getNumWinStreaks() {
        return mNumWinStreaks;
    }

    public void setNumWinStreaks(int numWinStreaks) {
        mNumWinStreaks = numWinStreaks;

        // Same rule as the rating peak: a streak of 3 followed by setNumWinStreaks(0) keeps the
        // peak at 3.
        if (mNumWinStreaks > mMaxNumWinStreaks) mMaxNumWinStreaks = mNumWinStreaks;
    }

    public int getMaxNumWinStreaks() {
        return mMaxNumWinStreaks;
    }

    public void setMaxNumWinStreaks(int maxNumWinStreaks) {
        mMaxNumWinStreaks = maxNumWinStreaks;
    }

    public int getNumDrawsByRepetition() {
        return mNumDrawsByRepetition;
    }

    public void setNumDrawsByRepetition(int numDrawsByRepetition) {
        mNumDrawsByRepetition = numDrawsByRepetition;
    }

    public int getNumDrawsByImpasse() {
        return mNumDrawsByImpasse;
    }

    public void setNumDrawsByImpasse(int numDrawsByImpasse) {
        mNumDrawsByImpasse = numDrawsByImpasse;
    }

    public double getWinPercentage() {
        return mWinPercentage;
    }

    public void setWinPercentage(double winPercentage) {
        mWinPercentage = winPercentage;
    }

    public double getCompletion() {
        return mCompletion;
    }

    public void setCompletion(double completion) {
        mCompletion = completion;
    }

    /**
     * Returns the live list, so changes made by a caller change the user's history.
     */
    public List<String> getGameRecords() {
        return mGameRecords;
    }

    /**
     * Replaces the reference. A null list makes addGameRecord throw.
     */
    public void setGameRecords(List<String> gameRecords) {

        mGameRecords = gameRecords;
    }

    public void addGameRecord(String gameId) {

        // Inserts at index 0 and shifts older ids back, so [g1] followed by adding g2 becomes [g2,
        // g1]. Duplicates are not checked.
        mGameRecords.add(0, gameId);
    }

    @Override
    public boolean equals(Object obj) {
        // Two users are equal when their uids match, whatever their other fields. A null obj fails
        // instanceof and gives false.
        return (obj instanceof User && mUid.equals(((User) obj).getUid()));
    }

    @Override
    public int hashCode() {
        // Hashes only mUid, matching equals.
        return mUid.hashCode();
    }
}
