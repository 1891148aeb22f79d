/*
 * Provides the single app-wide ServerConnection over a secure WebSocket. sendMessage hands each
 * text to a background runner, which lazily starts one SendThread and posts work to its looper. On
 * that thread connect opens the socket if needed, the frame is written, and success or failure
 * goes to the listener. SocketListener passes received text to the same listener and clears the
 * connected flag on close, so the next send reconnects with a new client. The listener must be set
 * through setListener before messages flow, since every callback calls it directly.
 */
package com.brireza.shogi.brilenix.firebase;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.brireza.shogi.brilenix.appcommon.concurrent.RunnerHolder;
import com.brireza.shogi.brilenix.appcommon.server.ServerConnection;
import com.brireza.shogi.brilenix.common.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.channels.NotYetConnectedException;

import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.WebSocket;
import org.java_websocket.WebSocketImpl;
import org.java_websocket.exceptions.WebsocketNotConnectedException;

public final class ShogiSocket extends ServerConnection {
    private static ShogiSocket instance = null;
    Listener callback;
    /**
     * True from a completed handshake until a close or a not-connected error; written by connect,
     * the send loop and onClose.
     */
    boolean connected;
    org.java_websocket.client.WebSocketClient webSocket;
    SendThread sendThread;

    private ShogiSocket() {
    }

    /**
     * Creates the singleton lazily under the class lock, so concurrent callers share one instance.
     */
    public static synchronized ServerConnection getInstance() {
        if (instance == null) {
            instance = new ShogiSocket();
        }
        return instance;
    }

    @Override
    public final synchronized void setListener(Listener callback) {
        // Only one listener is kept; a second call replaces the first and logs a warning.
        if (this.callback != null) {
            Logger.warn("callback is overwritten");
        }
        this.callback = callback;
    }

    @Override
    public final synchronized void sendMessage(final String message) {
        RunnerHolder.getRunner().execute(new Runnable() {
            @Override
            public final void run() {
                if (sendThread == null) {
                    sendThread = new SendThread();
                    sendThread.start();
                }
                // A new Handler is bound to the SendThread looper for each message, and
                // sendEmptyMessage(0) queues it, so sends run one at a time on that thread.
                new Handler(sendThread.getLooper()) {
                    @Override
                    public final void handleMessage(Message msg) {
                        // At most two attempts. A failed connect waits 1 s before retrying, while
                        // a not-connected exception only clears the flag so the next pass
                        // reconnects. For example, two failed handshakes cost about 2 s before
                        // onSendFailed.
                        for (int i = 0; i < 2; i++) {
                            try {
                                if (connect() == 0) {
                                    WebSocketImpl engine = webSocket.engine;
                                    if (message == null) {
                                        throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
                                    }
                                    // Send the text as client frames
                                    engine.send(engine.draft.createFrames(message, engine.role == WebSocket.Role.CLIENT));
                                    Logger.info("Send message: \"" + message + "\"");
                                    // After a successful send, the listener gets the sent text
                                    // through onSent.
                                    callback.onSent(message);
                                    return;
                                }
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    // do nothing
                                }
                            } catch (WebsocketNotConnectedException | NotYetConnectedException e) {
                                connected = false;
                            }
                        }
                        Logger.error("Cannot send message: \"" + message + "\"");
                        // After both attempts fail, the listener gets the unsent text through
                        // onSendFailed.
                        callback.onSendFailed(message);
                    }
                }.sendEmptyMessage(0);
            }
        });
    }

    /**
     * Returns 0 when already connected or after a successful handshake, and -1 when the handshake
     * fails or the wait is interrupted. A bad URI or a failure to create the SSL socket throws
     * IllegalArgumentException instead. It holds the instance lock, so it does not overlap
     * setListener or another connect.
     */
    final synchronized int connect() {
        final String uriString = "wss://game-server.example:8443";
        if (!connected) {
            URI uri;
            try {
                uri = new URI(uriString);
            } catch (URISyntaxException e) {
                Logger.error(Log.getStackTraceString(e));
                throw new IllegalArgumentException();
            }
            // A fresh client is built on every reconnect, because a client whose write thread has
            // already started cannot be reused.
            webSocket = new SocketListener(uri);
            Socket socket;
            try {
                socket = SSLSocketFactory.getDefault().createSocket();
            } catch (IOException e) {
                Logger.error(Log.getStackTraceString(e));
                throw new IllegalArgumentException();
            }
            // Attach the SSL socket, then connect and wait for the handshake
            if (webSocket.socket != null) {
                throw new IllegalStateException("socket has already been set");
            }
            webSocket.socket = socket;
            try {
                if (webSocket.writeThread != null) {
                    throw new IllegalStateException("WebSocketClient objects are not reuseable");
                }
                webSocket.writeThread = new Thread(webSocket);
                webSocket.writeThread.start();
                // Blocks until the client's connect latch is released; engine.isOpen then tells
                // whether the handshake succeeded.
                webSocket.connectLatch.await();
                if (!webSocket.engine.isOpen()) {
                    Logger.warn("Failed to connect");
                    return -1;
                }
            } catch (InterruptedException e) {
                Logger.error(Log.getStackTraceString(e));
                return -1;
            }
            connected = true;
            Logger.debug("Connect to server");
        }
        return 0;
    }

    final class SendThread extends HandlerThread {
        public SendThread() {
            super("SendThread");
        }
    }

    private final class SocketListener extends org.java_websocket.client.WebSocketClient {
        public SocketListener(URI serverUri) {
            super(serverUri);
        }

        @Override
        public final void onOpen() {
            Logger.debug("called");
        }

        @Override
        public final void onError(Exception ex) {
            Logger.error(Log.getStackTraceString(ex));
        }

        @Override
        public final void onMessage(String message) {
            Logger.debug("Receive message: " + message);
            // Incoming text is passed to the listener through onReceived.
            callback.onReceived(message);
        }

        @Override
        public final void onMessage(ByteBuffer bytes) {
            try {
                // Binary frames are decoded as UTF-8 and passed on as text through the string
                // overload.
                this.onMessage(new String(bytes.array(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.error(Log.getStackTraceString(e));
            }
        }

        @Override
        public final void onClose(String reason) {
            Logger.debug("reason = " + reason);
            // Clearing the flag makes the next connect build a new client.
            connected = false;
        }
    }
}
