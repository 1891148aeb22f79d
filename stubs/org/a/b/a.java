// Stand-in for Java-WebSocket's Draft: a(text, mask) is createFrames; here one text frame, held as
// its payload string.
package org.a.b;

import java.util.Collections;
import java.util.List;

public class a {
    public List<String> a(String text, boolean mask) {
        return Collections.singletonList(text);
    }
}
