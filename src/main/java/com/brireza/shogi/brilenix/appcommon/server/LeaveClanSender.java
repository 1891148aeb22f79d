/*
 * Queues a leave_clan request with the user id and the clan id. run first puts the callback into
 * the client's pendingCallbacks under the request id and then enqueues without retain. The
 * leave_clan handler later removes that entry using the id echoed in the response.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;

public final class LeaveClanSender implements Runnable {

    final String id;
    final ApiClient.VoidCallback callback;
    final String uid;
    final String clanId;
    final GameServerClient client;

    public LeaveClanSender(GameServerClient client, String id, ApiClient.VoidCallback callback, String uid, String clanId) {
        this.client = client;
        this.id = id;
        this.callback = callback;
        this.uid = uid;
        this.clanId = clanId;
    }

    @Override
    public final void run() {
        // Registering first keeps a fast response from missing its callback.
        client.pendingCallbacks.put(id, callback);

        Logger.info("id = " + id);

        RequestMessage requestMessage = new RequestMessage(id, "leave_clan", client.authToken);
        JsonObject content = new JsonObject();
        content.put("uid", uid);
        content.put("clan_id", clanId);
        requestMessage.setContent(content);
        client.enqueue(requestMessage.toString(), false);
    }
}
