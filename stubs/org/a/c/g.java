// Stand-in for Java-WebSocket's WebsocketNotConnectedException: sending on a connection that is not
// open. Unrelated to java.nio.channels.NotYetConnectedException, as ShogiSocket's multi-catch needs.
package org.a.c;

public class g extends RuntimeException {
}
