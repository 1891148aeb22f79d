/*
 * Handles the result of fetching the game behind a game-start chat item. A record opens the live
 * game view, and error code 7 falls back to fetching the stored game record by the item's game id.
 * Each view call is skipped once the presenter's view is null.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.model.entity.GameRecord;
import com.brireza.shogi.brilenix.common.model.entity.GameStartChatItem;

public final class GameStartItemCallback implements ApiClient.GameRecordCallback {

    final ClanChatPresenter presenter;
    /**
     * Supplies the game id for the fallback fetch.
     */
    final GameStartChatItem item;

    public GameStartItemCallback(ClanChatPresenter presenter, GameStartChatItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onRecord(GameRecord record) {
        // view is null after onDestroy, so a result arriving late opens nothing.
        if(presenter.view != null) {
            presenter.view.openLiveGame(record);
        }
    }

    @Override
    public final void onError(int error) {
        // Error code 7 retries once through fetchGameRecord and shows the result as a detail; any
        // other code, or a failed retry, goes to showGameError.
        if (error == 7) {
            presenter.api.fetchGameRecord(item.getGameId(), new ApiClient.GameRecordCallback() {
                @Override
                public void onError(int error) {
                    if (presenter.view != null) {
                        presenter.view.showGameError(error);
                    }
                }

                @Override
                public void onRecord(GameRecord record) {
                    if (presenter.view != null) {
                        presenter.view.openRecord(record);
                    }
                }
            });
        } else {
            if(presenter.view != null) {
                presenter.view.showGameError(error);
            }
        }
    }
}
