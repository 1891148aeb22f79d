// Stand-in for Java-WebSocket's WebSocket interface; only its nested Role enum is used.
package org.java_websocket;

public interface WebSocket {
    enum Role { CLIENT, SERVER }
}
