// Stand-in for Java-WebSocket's WebSocketClient. run() connects to the game server stand-in in this
// JVM (no socket is opened; socket only holds the socket it is given), counts down connectLatch,
// then hands each server text to onMessage(String) on this client's own thread until the connection
// closes. engine, socket, writeThread and connectLatch are private in the real class; ShogiSocket
// connects through them as the library's setSocket and connectBlocking do. onOpen and onClose take
// here the arguments the app's overrides take.
package org.java_websocket.client;

import org.java_websocket.WebSocketImpl;

import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public abstract class WebSocketClient implements Runnable {
    public final WebSocketImpl engine = new WebSocketImpl();
    public Socket socket;
    public Thread writeThread;
    public final CountDownLatch connectLatch = new CountDownLatch(1);

    /** The server URI is not used: every client reaches the in-JVM stand-in. */
    public WebSocketClient(URI uri) {
    }

    public abstract void onOpen();

    public abstract void onError(Exception ex);

    public abstract void onMessage(String message);

    public void onMessage(ByteBuffer bytes) {
    }

    public abstract void onClose(String reason);

    @Override
    public void run() {
        try {
            engine.open();
            onOpen();
        } finally {
            connectLatch.countDown();
        }
        try {
            for (String text = engine.take(); text != null; text = engine.take()) {
                try {
                    onMessage(text);
                } catch (RuntimeException ex) {
                    onError(ex);
                }
            }
            onClose("closed");
        } catch (InterruptedException ex) {
            engine.close();
            onClose("interrupted");
        }
    }
}
