/*
 * Maps one header name and value onto a 24-byte struct block, where offsets 8 and 16 hold relative
 * pointers to the two strings stored as UTF-8 arrays. encode claims the block through the encoder
 * and then writes each string after it. decode checks the block header against VERSION_ARRAY and
 * follows both pointers. Both deserialize overloads only wrap their input, so every path ends in
 * decode.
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

/** One HTTP request header: its name and its value. */
@NullMarked
public final class HttpRequestHeaderKeyValuePair extends Struct {

    /**
     * 24 bytes: an 8-byte header, then the pointers to the key at 8 and to the value at 16.
     */
    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public String key;
    public String value;

    private HttpRequestHeaderKeyValuePair(int version) {
        super(STRUCT_SIZE, version);
    }

    public HttpRequestHeaderKeyValuePair() {
        this(0);
    }

    public static HttpRequestHeaderKeyValuePair deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static HttpRequestHeaderKeyValuePair deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Returns null if |decoder| is null. */
    public static HttpRequestHeaderKeyValuePair decode(@Nullable Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        // The finally block undoes this whether decoding succeeds or fails, because every decoder
        // of one message shares the same depth count.
        decoder.increaseStackDepth();
        HttpRequestHeaderKeyValuePair result;
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new HttpRequestHeaderKeyValuePair(mainDataHeader.elementsOrVersion);

            // These reads are non-nullable, so a zero pointer throws instead of giving a null
            // string.
            result.key = decoder.readString(8, false);
            result.value = decoder.readString(16, false);
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Claiming the 24-byte block first makes both strings land after it, so their pointers are
        // positive offsets from the block.
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        encoder0.encode(key, 8, false);
        encoder0.encode(value, 16, false);
    }
}
