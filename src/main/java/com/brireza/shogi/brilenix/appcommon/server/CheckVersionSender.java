/*
 * Queues a check_version request for the shared GameServerClient. run registers the callback under
 * the request id and then enqueues the serialized request without retain. The request carries a
 * null auth token, so it does not depend on a login having set authToken.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;

public final class CheckVersionSender implements Runnable {

    final String id;
    final ApiClient.VoidCallback callback;
    final GameServerClient client;

    public CheckVersionSender(GameServerClient client, String id, ApiClient.VoidCallback callback) {
        this.client = client;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Registered before enqueue because enqueue may hand the message to the connection at
        // once, and the response handler finds this callback only by the response id.
        client.pendingCallbacks.put(id, callback);

        Logger.info("id = " + id);

        RequestMessage requestMessage = new RequestMessage(id, "check_version", null);
        JsonObject content = new JsonObject();
        requestMessage.setContent(content);
        client.enqueue(requestMessage.toString(), false);
    }
}
