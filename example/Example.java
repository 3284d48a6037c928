/*
 * Round-trips two structs through the bindings wire format: each is filled in, serialized and
 * printed as space-separated hex, and then a second serialization is deserialized so its fields
 * can be printed back.
 */
import java.nio.ByteBuffer;
import java.util.HexFormat;

import org.chromium.network.mojom.HttpRequestHeaderKeyValuePair;
import org.chromium.network.mojom.WebTransportHttpRequestHeaders;
import org.chromium.network.mojom.WebTransportStreamPriority;

/** Serializes two structs, prints their bytes, and reads them back. */
public class Example {
    static void print(ByteBuffer data) {
        byte[] bytes = new byte[data.remaining()];
        // Copying from a duplicate leaves the position of data unchanged, so the buffer can still
        // be read after printing.
        data.duplicate().get(bytes);
        System.out.println(HexFormat.ofDelimiter(" ").formatHex(bytes));
    }

    public static void main(String[] args) {
        WebTransportStreamPriority priority = new WebTransportStreamPriority();
        priority.sendGroupId = 7;
        priority.sendOrder = 42;
        // With these values this prints 24 bytes, beginning with the size as 18 00 00 00.
        print(priority.serialize());
        priority = WebTransportStreamPriority.deserialize(priority.serialize());
        System.out.println(priority.sendGroupId + " " + priority.sendOrder);

        HttpRequestHeaderKeyValuePair pair = new HttpRequestHeaderKeyValuePair();
        pair.key = "Origin";
        pair.value = "https://example.org";
        WebTransportHttpRequestHeaders headers = new WebTransportHttpRequestHeaders();
        headers.headers = new HttpRequestHeaderKeyValuePair[] {pair};
        print(headers.serialize());
        pair = WebTransportHttpRequestHeaders.deserialize(headers.serialize()).headers[0];
        System.out.println(pair.key + ": " + pair.value);
    }
}
