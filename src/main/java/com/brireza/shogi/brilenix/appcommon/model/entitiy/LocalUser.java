/*
 * Extends the shared User with data kept only for the signed-in account: an auth token, email, a
 * temporary password and name-only-registration flags. apply refreshes profile and statistics from
 * another User and leaves these local fields alone, so a server update can be merged into the
 * stored user.
 */
package com.brireza.shogi.brilenix.appcommon.model.entitiy;

import com.brireza.shogi.brilenix.common.model.entity.User;

public class LocalUser extends User {
    private String mToken;
    private String mEmail;
    private boolean mHasTemporaryPassword;
    private boolean mIsNameOnlyRegistration;
    private String mTemporaryPassword;

    /**
     * The given token is kept with the user.
     */
    public LocalUser(String uid, String token) {
        super(uid);
        mToken = token;
    }

    /**
     * Copies name, provider, rating, game counts, streaks, loss and draw breakdowns, records,
     * previous opponent and clan data one field at a time. Token, email and the temporary-password
     * and registration flags keep their current values. A null user is rejected before anything
     * changes.
     */
    public void apply(User user) {
        if (user == null) {
            throw new IllegalArgumentException("user cannot be null");
        }
        setName(user.getName());
        setProvider(user.getProvider());
        setGameClass(user.getGameClass());
        setCompletion(user.getCompletion());
        setRating(user.getRating());
        setMaxRating(user.getMaxRating());
        setNumGames(user.getNumGames());
        setNumWins(user.getNumWins());
        setNumLoses(user.getNumLoses());
        setNumDraws(user.getNumDraws());
        setWinPercentage(user.getWinPercentage());
        setNumWinStreaks(user.getNumWinStreaks());
        setMaxNumWinStreaks(user.getMaxNumWinStreaks());
        setNumLosesByTimeout(user.getNumLosesByTimeout());
        setNumLosesByPerpetualCheck(user.getNumLosesByPerpetualCheck());
        setNumLosesByDisconnection(user.getNumLosesByDisconnection());
        setNumDrawsByRepetition(user.getNumDrawsByRepetition());
        setNumDrawsByImpasse(user.getNumDrawsByImpasse());
        setGameRecords(user.getGameRecords());
        setPrevOpponentUid(user.getPrevOpponentUid());
        setClanId(user.getClanId());
        setClanName(user.getClanName());
    }

    public String getEmail() {
        return mEmail;
    }

    public String getTemporaryPassword() {
        return mTemporaryPassword;
    }

    public String getToken() {
        return mToken;
    }

    public boolean hasTemporaryPassword() {
        return mHasTemporaryPassword;
    }

    public boolean isNameOnlyRegistration() {
        return mIsNameOnlyRegistration;
    }

    /**
     * Valid only when the name is not the literal Anonymous and no temporary password is flagged;
     * the stored password text is not checked. getName must not return null here, or equals
     * throws.
     */
    public boolean isValid() {
        return !getName().equals("Anonymous") && !hasTemporaryPassword();
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setHasTemporaryPassword(boolean hasTemporaryPassword) {
        mHasTemporaryPassword = hasTemporaryPassword;
    }

    public void setNameOnlyRegistration(boolean isNameOnlyRegistration) {
        mIsNameOnlyRegistration = isNameOnlyRegistration;
    }

    public void setTemporaryPassword(String temporaryPassword) {
        mTemporaryPassword = temporaryPassword;
    }

    public void setToken(String token) {
        mToken = token;
    }
}
