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
import java.util.Collection;

import javax.net.ssl.SSLSocketFactory;

import org.a.a_2;
import org.a.c.g;
import org.a.c_2;

/**
 * Process-wide singleton. Obtain it through getInstance.
 */
public final class ShogiSocket extends ServerConnection {
    private static ShogiSocket instance = null;
    Listener callback;
    boolean connected;
    org.a.a.a webSocket;
    SendThread sendThread;

    private ShogiSocket() {
    }

    public static synchronized ServerConnection getInstance() {
        if (instance == null) {
            instance = new ShogiSocket();
        }
        return instance;
    }

    @Override
    public final synchronized void setListener(Listener callback) {
        if (this.callback != null) {
            Logger.warn("callback is overwritten");
        }
        this.callback = callback;
    }

    @Override
    public final synchronized void sendMessage(final String message) {
        // Work passes to the runner and then to the SendThread looper, so sends run one at a time
        // in order.
        RunnerHolder.getRunner().execute(new Runnable() {
            @Override
            public final void run() {
                // SendThread is created lazily on the first send and then reused.
                if (sendThread == null) {
                    sendThread = new SendThread();
                    sendThread.start();
                }
                new Handler(sendThread.getLooper()) {
                    @Override
                    public final void handleMessage(Message msg) {
                        // Makes up to two attempts, pausing one second after a failed connect.
                        for (int i = 0; i < 2; i++) {
                            try {
                                // connect() returns 0 both for a new connection and when already
                                // connected.
                                if (connect() == 0) {
                                    c_2 engine = webSocket.c;
                                    if (message == null) {
                                        throw new IllegalArgumentException("Cannot send 'null' data to a WebSocketImpl.");
                                    }
                                    // Send the text as client frames
                                    engine.a((Collection) engine.k.a(message, engine.l == a_2.b.a));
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
                            } catch (g | NotYetConnectedException e) {
                                // Clearing connected makes the next attempt build a new socket.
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
     * Returns 0 when connected and -1 when the handshake fails or the wait is interrupted. Errors
     * building the URI or socket throw IllegalArgumentException instead.
     */
    final synchronized int connect() {
        final String uriString = "wss://game-server.example:8443";
        // An existing connection is reused. Reconnecting always creates a new SocketListener,
        // because the guards below reject a reused one.
        if (!connected) {
            URI uri;
            try {
                uri = new URI(uriString);
            } catch (URISyntaxException e) {
                Logger.error(Log.getStackTraceString(e));
                throw new IllegalArgumentException();
            }
            webSocket = new SocketListener(uri);
            Socket socket;
            try {
                socket = SSLSocketFactory.getDefault().createSocket();
            } catch (IOException e) {
                Logger.error(Log.getStackTraceString(e));
                throw new IllegalArgumentException();
            }
            // Attach the SSL socket, then connect and wait for the handshake
            if (webSocket.d != null) {
                throw new IllegalStateException("socket has already been set");
            }
            webSocket.d = socket;
            try {
                if (webSocket.e != null) {
                    throw new IllegalStateException("WebSocketClient objects are not reuseable");
                }
                webSocket.e = new Thread(webSocket);
                webSocket.e.start();
                webSocket.f.await();
                if (!webSocket.c.c()) {
                    Logger.warn("Failed to connect");
                    return -1;
                }
            } catch (InterruptedException e) {
                Logger.error(Log.getStackTraceString(e));
                return -1;
            }
            // Set only after a successful handshake, so a failed attempt is retried on the next
            // call.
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

    private final class SocketListener extends org.a.a.a {
        public SocketListener(URI serverUri) {
            super(serverUri);
        }

        @Override
        public final void a() {
            Logger.debug("called");
        }

        @Override
        public final void a(Exception ex) {
            Logger.error(Log.getStackTraceString(ex));
        }

        @Override
        public final void a(String message) {
            Logger.debug("Receive message: " + message);
            // Incoming text is passed to the listener through onReceived.
            callback.onReceived(message);
        }

        @Override
        public final void a(ByteBuffer bytes) {
            try {
                // Decodes the whole backing array as UTF-8 and handles it like a text message. The
                // buffer must be array-backed.
                this.a(new String(bytes.array(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.error(Log.getStackTraceString(e));
            }
        }

        @Override
        public final void b(String reason) {
            Logger.debug("reason = " + reason);
            // Clearing connected makes the next connect() open a fresh socket.
            connected = false;
        }
    }
}
