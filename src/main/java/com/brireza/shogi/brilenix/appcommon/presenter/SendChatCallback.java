/*
 * Logs the outcome of a global chat message sent by ChatPresenter.sendChat: the message text on
 * success and the error code on failure. Neither path updates the view.
 */
package com.brireza.shogi.brilenix.appcommon.presenter;

import com.brireza.shogi.brilenix.appcommon.server.ApiClient;
import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.model.entity.ChatItem;

public final class SendChatCallback implements ApiClient.VoidCallback {
    final ChatPresenter presenter;
    /**
     * Kept so its text can be logged on success.
     */
    final ChatItem item;

    public SendChatCallback(ChatPresenter presenter, ChatItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void onSuccess() {
        Logger.debug("send global chat: " + item.getText());
    }

    @Override
    public final void onError(int errorCode) {
        Logger.error("global chat error = " + errorCode);
    }
}
