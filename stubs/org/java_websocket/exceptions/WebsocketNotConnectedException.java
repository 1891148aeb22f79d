// Stand-in for Java-WebSocket's WebsocketNotConnectedException: sending on a connection that is not
// open. Unrelated to java.nio.channels.NotYetConnectedException, as ShogiSocket's multi-catch needs.
package org.java_websocket.exceptions;

public class WebsocketNotConnectedException extends RuntimeException {
}
