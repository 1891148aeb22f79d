package com.brireza.shogi.brilenix.appcommon.view;

import com.brireza.shogi.brilenix.common.model.entity.ChatItem;
import com.brireza.shogi.brilenix.common.model.entity.Clan;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;

import java.util.List;

/**
 * Operations on the clan chat UI.
 */
public interface ClanChatView extends ChatView {
    void openCreateClan();
    /**
     * Called when the user asks to look for a clan.
     */
    void openClanSearch();

    /**
     * The error code is passed along unchanged.
     */
    void showGameError(int error);
    /**
     * Shows the chat for a user in a clan, or the clan buttons for a user with an account.
     */
    void showClanLayout(boolean hasClan, boolean hasAccount);

    void openRecord(GameRecord gameRecord);
    void openLiveGame(GameRecord gameRecord);
    void showClan(Clan clan);

    void showClanName(String name);
    void showChat(List<ChatItem> chat);
}
