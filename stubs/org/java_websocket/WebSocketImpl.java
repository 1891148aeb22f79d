// Stand-in for Java-WebSocket's WebSocketImpl. It joins a client to the in-JVM game server stand-in
// instead of a socket: send(frames) hands the text to the server, and the server's replies queue up
// for the client's own thread (see WebSocketClient.run). draft, role and send(frames) are private in
// the real class; ShogiSocket sends through them as the library's send(String) does.
package org.java_websocket;

import gameserver.GameServer;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class WebSocketImpl {
    /** Closing marker in the incoming queue. */
    static final Object CLOSED = new Object();
    public final org.java_websocket.drafts.Draft draft = new org.java_websocket.drafts.Draft();
    /** Role: always the client here. */
    public final WebSocket.Role role = WebSocket.Role.CLIENT;
    final BlockingQueue<Object> incoming = new LinkedBlockingQueue<>();
    volatile boolean open;

    public boolean isOpen() {
        return open;
    }

    /** The frames' text reaches the server; throws WebsocketNotConnectedException when not open. */
    public void send(Collection<?> frames) {
        if (!open) {
            throw new org.java_websocket.exceptions.WebsocketNotConnectedException();
        }
        StringBuilder text = new StringBuilder();
        for (Object frame : frames) {
            text.append(frame);
        }
        GameServer.INSTANCE.onMessage(this, text.toString());
    }

    /** Opens the connection to the game server stand-in. */
    public void open() {
        open = true;
    }

    /** A text from the server to this client; dropped once closed. */
    public void deliver(String text) {
        if (open) {
            incoming.add(text);
        }
    }

    /** Closes the connection from either side; the client thread then ends with onClose. */
    public void close() {
        if (open) {
            open = false;
            GameServer.INSTANCE.onClose(this);
            incoming.add(CLOSED);
        }
    }

    /** The next text for the client, or null once closed. */
    public String take() throws InterruptedException {
        Object next = incoming.take();
        return next == CLOSED ? null : (String) next;
    }
}
