/*
 * Queues an update_name request. run registers the callback under the request id and enqueues
 * without retain. The request carries the client's authToken in its header and the given uid,
 * token and new name in its content.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;

public final class UpdateNameSender implements Runnable {

    final String id;
    final ApiClient.VoidCallback callback;
    final String uid;
    final String token;
    final String newName;
    final GameServerClient client;

    public UpdateNameSender(GameServerClient client, String id, ApiClient.VoidCallback callback, String uid, String token, String newName) {
        this.client = client;
        this.id = id;
        this.callback = callback;
        this.uid = uid;
        this.token = token;
        this.newName = newName;
    }

    @Override
    public final void run() {
        // Registered before enqueue so that the response handler, which removes entries by
        // response id, finds it.
        client.pendingCallbacks.put(id, callback);

        Logger.info("id = " + id);

        // authToken is read here at run time; before a successful login it is null.
        RequestMessage requestMessage = new RequestMessage(id, "update_name", client.authToken);
        JsonObject content = new JsonObject();
        content.put("uid", uid);
        content.put("token", token);
        content.put("new_name", newName);
        requestMessage.setContent(content);
        client.enqueue(requestMessage.toString(), false);
    }
}
