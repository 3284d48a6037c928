/*
 * Checks that the structs serialize to the expected little-endian bytes, that their fields survive
 * a round trip, and that malformed input is refused. The data helper builds expected or corrupt
 * buffers from 32-bit words. The headers helper builds a headers struct from alternating keys and
 * values.
 */
package org.chromium.network.mojom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Message;
import org.junit.Test;

public class StructsTest {
    /** Little-endian bytes of |ints|. */
    private static ByteBuffer data(int... ints) {
        // flip leaves position 0 and the limit at the bytes written, so ByteBuffer.equals, which
        // compares only the remaining bytes, sees exactly these words.
        ByteBuffer data = ByteBuffer.allocate(4 * ints.length).order(ByteOrder.LITTLE_ENDIAN);
        for (int i : ints) {
            data.putInt(i);
        }
        return data.flip();
    }

    private static WebTransportHttpRequestHeaders headers(String... keysAndValues) {
        WebTransportHttpRequestHeaders headers = new WebTransportHttpRequestHeaders();
        headers.headers = new HttpRequestHeaderKeyValuePair[keysAndValues.length / 2];
        for (int i = 0; i < headers.headers.length; i++) {
            headers.headers[i] = new HttpRequestHeaderKeyValuePair();
            headers.headers[i].key = keysAndValues[2 * i];
            headers.headers[i].value = keysAndValues[2 * i + 1];
        }
        return headers;
    }

    @Test
    public void urlRequestRedirectInfoIsItsHeader() {
        ByteBuffer data = new UrlRequestRedirectInfo().serialize();
        // The struct is only its 8-byte header: size 8, version 0.
        assertEquals(data(8, 0), data);
        UrlRequestRedirectInfo.deserialize(data);
    }

    @Test
    public void webTransportStreamPriorityKeepsItsFields() {
        WebTransportStreamPriority priority = new WebTransportStreamPriority();
        priority.sendGroupId = 7;
        priority.sendOrder = 3;
        // The six words are size 24, version 0, then 1 and 7, then sendOrder 3 split into its low
        // and high halves.
        assertEquals(data(24, 0, 1, 7, 3, 0), priority.serialize());
        // Both 0 and null must come back unchanged, so an absent id stays distinct from 0, and
        // Long.MIN_VALUE exercises all 64 bits.
        for (Integer id : new Integer[] {0, null}) {
            priority.sendGroupId = id;
            priority.sendOrder = Long.MIN_VALUE;
            priority = WebTransportStreamPriority.deserialize(priority.serialize());
            assertEquals(id, priority.sendGroupId);
            assertEquals(Long.MIN_VALUE, priority.sendOrder);
        }
    }

    @Test
    public void webTransportHttpRequestHeadersKeepPairsInOrder() {
        // Multi-byte UTF-8 checks that lengths are counted in bytes, and an empty string still
        // gets its own 8-byte array block.
        String[] pairs = {"Accept", "*/*", "X-Größe", "日本語", "", ""};
        HttpRequestHeaderKeyValuePair[] read =
                WebTransportHttpRequestHeaders.deserialize(headers(pairs).serialize()).headers;
        for (int i = 0; i < 6; i++) {
            assertEquals(pairs[i], i % 2 == 0 ? read[i / 2].key : read[i / 2].value);
        }
        assertEquals(0,
                WebTransportHttpRequestHeaders.deserialize(headers().serialize()).headers.length);
    }

    @Test
    public void badDataIsRefused() {
        assertThrows(IllegalArgumentException.class,
                () -> UrlRequestRedirectInfo.deserialize(data(16, 0)));
        // Version 1 with size 32 is newer than the version 0, size 24 block that serialize writes,
        // so it is accepted and the known fields still read 5.
        assertEquals(Integer.valueOf(5),
                WebTransportStreamPriority.deserialize(data(32, 1, 1, 5, 9, 0, 0, 0)).sendGroupId);
        assertNull(WebTransportStreamPriority.decode(null));
        // A failed decode restores the depth, so the limit is never reached.
        Decoder decoder = new Decoder(new Message(data(16, 0, 0, 0), new ArrayList<>()));
        // The 16-byte header fits the buffer but is not the 8-byte header seen above, so each
        // attempt fails; 200 attempts would pass the limit of 100 if the depth were not restored.
        for (int i = 0; i < 200; i++) {
            assertThrows(IllegalArgumentException.class,
                    () -> UrlRequestRedirectInfo.decode(decoder));
        }
        assertThrows(IllegalArgumentException.class,
                () -> WebTransportHttpRequestHeaders.deserialize(data(16, 0, 0, 0)));
        // The word 64 is followed as a pointer from offset 8 to 72, past the 16 bytes, so getInt
        // throws before any header check.
        assertThrows(IndexOutOfBoundsException.class,
                () -> WebTransportHttpRequestHeaders.deserialize(data(16, 0, 64, 0)));
        // The pointer reaches an array header at 16 that claims 5 elements in 16 bytes, less than
        // the 8 + 8 * 5 = 48 bytes that a pointer array needs.
        assertThrows(IllegalArgumentException.class,
                () -> WebTransportHttpRequestHeaders.deserialize(data(16, 0, 8, 0, 16, 5, 0, 0)));
        assertThrows(NullPointerException.class, () -> headers(null, "v").serialize());
    }
}
