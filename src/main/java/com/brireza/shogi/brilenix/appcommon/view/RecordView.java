package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

public interface RecordView {
    void onSelect(int index);
    void onDelete(int index);
    void showSaved(GameRecord gameRecord);
    /**
     * Takes the index of the record being moved.
     */
    void onMove(int index);
}
