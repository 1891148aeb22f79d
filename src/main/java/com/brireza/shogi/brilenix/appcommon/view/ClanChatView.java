package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

import java.util.List;

/**
 * Operations on lobby (record list) UI.
 */
public interface ClanChatView extends ChatView {
    void onLoadMore();
    /**
     * Called when the user asks to retry a failed load.
     */
    void onRetry();

    /**
     * The page number is passed along unchanged.
     */
    void onPageChanged(int page);
    /**
     * Sets which of the head and last buttons are shown.
     */
    void setButtons(boolean showHead, boolean showLast);

    void showRecordDetail(GameRecord gameRecord);
    void showGameRecord(GameRecord gameRecord);
    void showClan(Clan clan);

    void showMessage(String message);
    void showChat(List<ChatItem> chat);
}
