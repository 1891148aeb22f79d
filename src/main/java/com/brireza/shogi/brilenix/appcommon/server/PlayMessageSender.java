/*
 * Queues a play message for the shared client. run wraps the given content string in a play
 * request with a fresh id and the client's current authToken, and enqueues it with retain set.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;

import java.util.UUID;

public final class PlayMessageSender implements Runnable {

    final String content;
    final GameServerClient client;

    public PlayMessageSender(GameServerClient client, String content) {
        this.client = client;
        this.content = content;
    }

    @Override
    public final void run() {
        // No callback is registered under this id; play responses are routed to the client's
        // playCallback.
        RequestMessage requestMessage = new RequestMessage(
                UUID.randomUUID().toString(),
                "play",
                client.authToken
        );
        requestMessage.setContent(content);
        // Retained, so a play message is sent again after onSendFailed instead of being dropped.
        client.enqueue(requestMessage.toString(), true);
    }
}
