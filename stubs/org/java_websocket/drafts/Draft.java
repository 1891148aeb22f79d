// Stand-in for Java-WebSocket's Draft: createFrames gives one text frame, held as its payload
// string.
package org.java_websocket.drafts;

import java.util.Collections;
import java.util.List;

public class Draft {
    public List<String> createFrames(String text, boolean mask) {
        return Collections.singletonList(text);
    }
}
