/*
 * Queues a login request with the user id and token. run registers the callback under the request
 * id and enqueues without retain. A response with result ok makes the client store auth_token,
 * which later senders attach to their requests.
 */
package com.brireza.shogi.brilenix.appcommon.server;

import com.brireza.shogi.brilenix.common.Logger;
import com.brireza.shogi.brilenix.common.json.JsonObject;
import com.brireza.shogi.brilenix.common.model.entity.RequestMessage;

public final class LoginSender implements Runnable {

    final String id;
    final ApiClient.VoidCallback callback;
    final String uid;
    final String token;
    final GameServerClient client;

    public LoginSender(GameServerClient client, String id, ApiClient.VoidCallback callback, String uid, String token) {
        this.client = client;
        this.id = id;
        this.callback = callback;
        this.uid = uid;
        this.token = token;
    }

    @Override
    public final void run() {
        // Put before enqueue so the login response handler can find the callback by id.
        client.pendingCallbacks.put(id, callback);

        Logger.info("id = " + id);

        // No auth token is attached; the credentials travel in the content instead.
        RequestMessage requestMessage = new RequestMessage(id, "login", null);
        JsonObject content = new JsonObject();
        content.put("uid", uid);
        content.put("token", token);
        requestMessage.setContent(content);
        client.enqueue(requestMessage.toString(), false);
    }
}
