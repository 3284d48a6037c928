// Stand-in for the bindings runtime: encoded data and its handles (none are used here).
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.util.List;

public final class Message {
    final ByteBuffer data;

    public Message(ByteBuffer data, List<?> handles) {
        this.data = data;
    }
}
