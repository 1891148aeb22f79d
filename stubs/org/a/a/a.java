// Stand-in for Java-WebSocket's WebSocketClient. run() connects to the game server stand-in in this
// JVM (no socket is opened; d only holds the socket it is given), counts down f, then hands each
// server text to a(String) on this client's own thread until the connection closes.
package org.a.a;

import org.a.c_2;

import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;

public abstract class a implements Runnable {
    public final c_2 c = new c_2();
    public Socket d;
    public Thread e;
    public final CountDownLatch f = new CountDownLatch(1);

    /** The server URI is not used: every client reaches the in-JVM stand-in. */
    public a(URI uri) {
    }

    /** onOpen */
    public abstract void a();

    /** onError */
    public abstract void a(Exception ex);

    /** onMessage(String) */
    public abstract void a(String message);

    /** onMessage(ByteBuffer) */
    public void a(ByteBuffer bytes) {
    }

    /** onClose */
    public abstract void b(String reason);

    @Override
    public void run() {
        try {
            c.open();
            a();
        } finally {
            f.countDown();
        }
        try {
            for (String text = c.take(); text != null; text = c.take()) {
                try {
                    a(text);
                } catch (RuntimeException ex) {
                    a(ex);
                }
            }
            b("closed");
        } catch (InterruptedException ex) {
            c.close();
            b("interrupted");
        }
    }
}
