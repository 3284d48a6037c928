/*
 * Serializes and deserializes a Mojo struct that carries no fields, so its wire form is just the
 * data header. Bytes go in as a ByteBuffer or Message, a Decoder checks the header against the
 * single known version, and a new instance records that header's version. Encoding writes back
 * only the header.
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
public final class UrlRequestRedirectInfo extends Struct {

    /**
     * Eight bytes covers the data header alone, since no field data follows it.
     */
    private static final int STRUCT_SIZE = 8;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    private UrlRequestRedirectInfo(int version) {
        super(STRUCT_SIZE, version);
    }

    public UrlRequestRedirectInfo() {
        this(0);
    }

    public static UrlRequestRedirectInfo deserialize(Message message) {
        return decode(new Decoder(message));
    }

    public static UrlRequestRedirectInfo deserialize(ByteBuffer data) {
        // The buffer is wrapped with an empty handle list, because this struct carries no handles.
        return deserialize(new Message(data, new ArrayList<>()));
    }

    public static UrlRequestRedirectInfo decode(@Nullable Decoder decoder0) {
        // A null decoder yields null rather than throwing.
        if (decoder0 == null) {
            return null;
        }
        // The depth is lowered again in the finally block, so it stays balanced even when header
        // validation throws.
        decoder0.increaseStackDepth();
        UrlRequestRedirectInfo result;
        try {
            DataHeader mainDataHeader = decoder0.readAndValidateDataHeader(VERSION_ARRAY);
            // The version comes from the header that was read, not from the default of zero.
            result = new UrlRequestRedirectInfo(mainDataHeader.elementsOrVersion);

        } finally {
            decoder0.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        // Only the header is reserved; there are no fields to encode after it.
        encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);
    }
}
