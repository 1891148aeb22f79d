/*
 * Callbacks for a game record list: an empty state, a record shown at an index or without one, and
 * a user.
 */
package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.User;

public interface RecordListView {
    void showEmpty();
    void showRecordAt(int index, GameRecord gameRecord);
    void showRecord(GameRecord gameRecord);
    void showUser(User user);
}
