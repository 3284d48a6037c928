/*
 * Reads and writes a Mojo struct whose only field is an array of HTTP request header pairs. Its
 * layout is an 8-byte data header followed by one 8-byte pointer. decode checks the header against
 * the single known version, follows the pointer at offset 8 to a pointer array, and passes each
 * element's pointer to HttpRequestHeaderKeyValuePair.decode. encode writes the same layout. The
 * decoder's stack depth is raised on entry and lowered in a finally block, so it stays balanced
 * even when a read throws.
 */
package org.chromium.network.mojom;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.chromium.build.annotations.NullMarked;
import org.chromium.build.annotations.Nullable;
import org.chromium.mojo.bindings.DataHeader;
import org.chromium.mojo.bindings.Decoder;
import org.chromium.mojo.bindings.Encoder;
import org.chromium.mojo.bindings.Message;
import org.chromium.mojo.bindings.Struct;

@NullMarked
public final class WebTransportHttpRequestHeaders extends Struct {

    /**
     * Eight bytes of data header plus one 8-byte pointer slot for headers.
     */
    private static final int STRUCT_SIZE = 16;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public HttpRequestHeaderKeyValuePair[] headers;

    private WebTransportHttpRequestHeaders(int version) {
        super(STRUCT_SIZE, version);
    }

    public WebTransportHttpRequestHeaders() {
        this(0);
    }

    public static WebTransportHttpRequestHeaders deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * Similar to the method above, but deserializes from a |data| buffer provided directly, and with
     * no handles.
     */
    public static WebTransportHttpRequestHeaders deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Returns null if |decoder| is null. */
    public static WebTransportHttpRequestHeaders decode(@Nullable Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        decoder.increaseStackDepth();
        WebTransportHttpRequestHeaders result;
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new WebTransportHttpRequestHeaders(mainDataHeader.elementsOrVersion);

            {

                // The headers pointer sits right after the 8-byte struct header, and false marks
                // it as not nullable.
                Decoder decoder1 = decoder.readPointer(8, false);
                {
                    DataHeader si1 = decoder1.readDataHeaderForPointerArray(-1);
                    result.headers = new HttpRequestHeaderKeyValuePair[si1.elementsOrVersion];
                    for (int i1 = 0; i1 < si1.elementsOrVersion; ++i1) {

                        // Elements follow the array's own 8-byte header, one 8-byte pointer each,
                        // so element 2 is read at 8 + 16 = 24.
                        Decoder decoder2 = decoder1.readPointer(8 + 8 * i1, false);

                        result.headers[i1] = HttpRequestHeaderKeyValuePair.decode(decoder2);
                    }
                }
            }
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        // A null array is written as a null pointer in the slot at offset 8 instead of as an
        // array.
        if (headers == null) {
            encoder0.encodeNullPointer(8, false);
        } else {
            Encoder encoder1 = encoder0.encodePointerArray(headers.length, 8, -1);
            for (int i0 = 0; i0 < headers.length; ++i0) {

                encoder1.encode(headers[i0], 8 + 8 * i0, false);
            }
        }
    }
}
