package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

import java.util.List;

/**
 * Operations on lobby (record list) UI.
 */
public interface ClanChatView extends ChatView {
    void openCreateClan();
    /**
     * Called when the user asks to retry a failed load.
     */
    void openClanSearch();

    /**
     * The page number is passed along unchanged.
     */
    void showGameError(int page);
    /**
     * Sets which of the head and last buttons are shown.
     */
    void showClanLayout(boolean showHead, boolean showLast);

    void openRecord(GameRecord gameRecord);
    void openLiveGame(GameRecord gameRecord);
    void showClan(Clan clan);

    void showClanName(String message);
    void showChat(List<ChatItem> chat);
}
