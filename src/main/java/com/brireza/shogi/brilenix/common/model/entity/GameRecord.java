/*
 * Serializable record of one game: the raw CSA text, both players' ids, names and classes, start
 * and end dates kept as strings, time control, move count, and integer result and result-detail
 * codes. The constants list the expected values for those two codes and the header tokens for the
 * date lines. Nothing in the class checks values against them. The date tokens can be passed to
 * CsaNotation.textAfter to read the rest of their header line.
 */
package com.brireza.shogi.brilenix.common.model.entity;

import java.io.Serializable;

/**
 * A game record entity.
 */
@SuppressWarnings("serial")
public class GameRecord implements Serializable {

    /**
     * Expected values for mResultDetail. A new record holds 0, which matches none of them.
     */
    public static final int RESULT_DETAIL_RESIGN = 1;
    public static final int RESULT_DETAIL_TIMEOUT = 2;
    public static final int RESULT_DETAIL_REPETITION = 3;
    public static final int RESULT_DETAIL_PERPETUAL_CHECK = 4;
    public static final int RESULT_DETAIL_IMPASSE = 5;
    public static final int RESULT_DETAIL_DISCONNECTED = 6;

    /**
     * Prefixes of the start and end time header lines inside a CSA record.
     */
    public static final String START_DATE_STRING = "$START_TIME:";
    public static final String END_DATE_STRING = "$END_TIME:";

    /**
     * The value of this member {@code mResult} is one of game results.
     */
    public static final int RESULT_BLACK_WON = 1;
    /**
     * No result constant is 0, so the default mResult matches none of them until setResult runs.
     */
    public static final int RESULT_WHITE_WON = 2;
    public static final int RESULT_DRAW = 3;

    private String mGameId;

    /**
     * Full record text; the other fields are stored separately, and this class never parses them
     * from it.
     */
    private String mCsaGameRecord;
    private String mBlackId;
    private String mBlackName;

    private String mWhiteId;
    private String mWhiteName;
    private String mStartDate;
    private String mEndDate;
    /**
     * Plain ints with no range check.
     */
    private int mBlackGameClass;
    private int mWhiteGameClass;
    private int mTimeControl;
    private int mNumMoves;
    /**
     * Expected to be one of RESULT_BLACK_WON, RESULT_WHITE_WON or RESULT_DRAW.
     */
    private int mResult;
    /**
     * Expected to be one of the RESULT_DETAIL_* codes.
     */
    private int mResultDetail;

    /**
     * Gets the ID of the game record.
     *
     * @return The ID of the game record.
     */
    public String getGameId() {
        return mGameId;
    }

    /**
     * Sets the ID of the game record.
     * @param gameId the ID of the game record.
     */
    public void setGameId(String gameId) {
        mGameId = gameId;
    }

    /**
     * Gets the CSA game record string.
     * @return The CSA game record string.
     */
    public String getCsaGameRecord() {
        return mCsaGameRecord;
    }

    /**
     * Sets the CSA game record string.
     * @param csaGameRecord The CSA game record string.
     */
    public void setCsaGameRecord(String csaGameRecord) {
        mCsaGameRecord = csaGameRecord;
    }

    /**
     * Gets the ID of the black player.
     * @return The ID of the black player.
     */
    public String getBlackId() {
        return mBlackId;
    }

    /**
     * Sets the ID of the black player.
     * @param blackId The ID of the black player.
     */
    public void setBlackId(String blackId) {
        mBlackId = blackId;
    }

    public String getBlackName() {
        return mBlackName;
    }

    public void setBlackName(String blackName) {
        mBlackName = blackName;
    }

    public String getWhiteId() {
        return mWhiteId;
    }

    public void setWhiteId(String id) {
        mWhiteId = id;
    }

    public String getWhiteName() {
        return mWhiteName;
    }

    public void setWhiteName(String whiteName) {
        mWhiteName = whiteName;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public int getBlackGameClass() {
        return mBlackGameClass;
    }

    public void setBlackGameClass(int blackGameClass) {
        mBlackGameClass = blackGameClass;
    }

    public int getWhiteGameClass() {
        return mWhiteGameClass;
    }

    public void setWhiteGameClass(int whiteGameClass) {
        mWhiteGameClass = whiteGameClass;
    }

    public int getTimeControl() {
        return mTimeControl;
    }

    public void setTimeControl(int timeControl) {
        mTimeControl = timeControl;
    }

    public int getNumMoves() {
        return mNumMoves;
    }

    public void setNumMoves(int numMoves) {
        mNumMoves = numMoves;
    }

    public int getResult() {
        return mResult;
    }

    public void setResult(int result) {
        mResult = result;
    }

    public int getResultDetail() {
        return mResultDetail;
    }

    public void setResultDetail(int resultDetail) {
        mResultDetail = resultDetail;
    }
}
