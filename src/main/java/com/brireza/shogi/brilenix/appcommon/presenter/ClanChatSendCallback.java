/*
 * Reports the result of sending one clan chat message: it logs the sent text on success or the
 * error code on failure, and the view is not updated.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;

public final class ClanChatSendCallback implements ApiClient.VoidCallback {
    final ClanChatPresenter presenter;
    final ChatItem item;

    @Override
    public final void onSuccess() {
        Logger.info("send clan chat: " + item.getText());
    }

    @Override
    public final void onError(int error) {
        Logger.error("clan chat error = " + error);
    }

    public ClanChatSendCallback(ClanChatPresenter presenter, ChatItem item) {
        this.presenter = presenter;
        this.item = item;
    }
}
