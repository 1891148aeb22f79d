/*
 * Queues a create_clan request. run stores the callback in the client's pendingCallbacks under the
 * request id and then enqueues the request without retain. The request takes the client's
 * authToken as it is at run time, which stays null until a login response with result ok sets it.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;

public final class CreateClanSender implements Runnable {

    final String id;
    final ApiClient.VoidCallback callback;
    final String uid;
    final String name;
    final String introduction;
    final GameServerClient client;

    public CreateClanSender(GameServerClient client, String id, ApiClient.VoidCallback callback, String uid, String name, String introduction) {
        this.client = client;
        this.id = id;
        this.callback = callback;
        this.uid = uid;
        this.name = name;
        this.introduction = introduction;
    }

    @Override
    public final void run() {
        // Put before enqueue so that a response arriving on another thread right after sending
        // still finds the callback by id.
        client.pendingCallbacks.put(id, callback);

        Logger.info("id = " + id);

        RequestMessage requestMessage = new RequestMessage(id, "create_clan", client.authToken);
        JsonObject content = new JsonObject();
        content.put("uid", uid);
        content.put("name", name);
        // A null introduction is sent as an empty string, so the field is present in every
        // create_clan request.
        content.put("introduction", introduction != null ? introduction : "");
        requestMessage.setContent(content);
        client.enqueue(requestMessage.toString(), false);
    }
}
