// Stand-in for Java-WebSocket's WebSocket interface (ProGuard name org.a.a, written a_2 here because
// a package of that name exists); only its nested Role enum b is used.
package org.java_websocket;

public interface WebSocket {
    /** Role: a = CLIENT, b = SERVER. */
    enum Role { CLIENT, SERVER }
}
