package com.brireza.shogi.brilenix;

import com.google.firebase.database.FirebaseDatabase;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A second user for tests: speaks the game server's protocol through the WebSocket client. */
public class ProtocolPlayer extends org.java_websocket.client.WebSocketClient {
    public final BlockingQueue<JSONObject> in = new LinkedBlockingQueue<>();
    public final String uid;
    private String authToken;

    /** Connects and logs in as uid; the user's node is created by the server. */
    public ProtocolPlayer(String uid) throws Exception {
        super(URI.create("wss://game-server.example:8443"));
        this.uid = uid;
        FirebaseDatabase.getInstance().write("user_privates/" + uid + "/token", "token-" + uid);
        writeThread = new Thread(this);
        writeThread.start();
        connectLatch.await();
        send("login", new JSONObject().put("uid", uid).put("token", "token-" + uid));
        authToken = next("login").getJSONObject("content").getString("auth_token");
    }

    @Override public void onOpen() {}
    @Override public void onError(Exception ex) {}
    @Override public void onClose(String reason) {}

    @Override
    public void onMessage(String message) {
        try {
            in.add(new JSONObject(message));
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    public void send(String method, Object content) throws JSONException {
        JSONObject r = new JSONObject().put("version", 2).put("id", UUID.randomUUID().toString())
                .put("method", method).put("content", content);
        if (authToken != null) r.put("auth_token", authToken);
        engine.send(engine.draft.createFrames(r.toString(), true));
    }

    /** Sends a line of the play protocol (LOGIN 1, AGREE id, +7776FU,T3, %TORYO ...). */
    public void play(String line) throws JSONException {
        send("play", line);
    }

    /** The next message of this method, skipping others; fails after 10 s. */
    public JSONObject next(String method) throws Exception {
        for (;;) {
            JSONObject m = in.poll(10, TimeUnit.SECONDS);
            if (m == null) throw new AssertionError("no " + method + " message");
            if (method.equals(m.optString("method"))) return m;
        }
    }

    /** The next play text that contains part; fails after 10 s. */
    public String nextPlay(String part) throws Exception {
        for (;;) {
            Object c = next("play").opt("content");
            String text = c instanceof JSONObject ? ((JSONObject) c).optString("content") : String.valueOf(c);
            if (text.contains(part)) return text;
        }
    }
}
