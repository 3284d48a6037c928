/*
 * Reads and writes a Mojo struct that carries an optional send-group id and a send order in a
 * 24-byte layout. That layout is an 8-byte header, a presence flag in bit 0 of byte 8, the id as
 * an int at offset 12, and the order as a long at offset 16. The optional id travels as a flag
 * plus a value. decode reads the value only when the flag is set and otherwise leaves sendGroupId
 * null. Decoding wraps its reads in a stack-depth increase and decrease, with the decrease in
 * finally.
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

/** Priority to be passed to the WebTransport stream. */
@NullMarked
public final class WebTransportStreamPriority extends Struct {

    private static final int STRUCT_SIZE = 24;
    private static final DataHeader[] VERSION_ARRAY =
            new DataHeader[] {new DataHeader(STRUCT_SIZE, 0)};
    private static final DataHeader DEFAULT_STRUCT_INFO = VERSION_ARRAY[0];

    public @Nullable Integer sendGroupId;
    public long sendOrder;

    private WebTransportStreamPriority(int version) {
        super(STRUCT_SIZE, version);
    }

    public WebTransportStreamPriority() {
        this(0);
        // A freshly built instance starts with order 0 and no group id.
        sendOrder = 0L;
    }

    public static WebTransportStreamPriority deserialize(Message message) {
        return decode(new Decoder(message));
    }

    /**
     * Similar to the method above, but deserializes from a |data| buffer provided directly, and with
     * no handles.
     */
    public static WebTransportStreamPriority deserialize(ByteBuffer data) {
        return deserialize(new Message(data, new ArrayList<>()));
    }

    /** Returns null if |decoder| is null. */
    public static WebTransportStreamPriority decode(@Nullable Decoder decoder) {
        if (decoder == null) {
            return null;
        }
        decoder.increaseStackDepth();
        WebTransportStreamPriority result;
        try {
            DataHeader mainDataHeader = decoder.readAndValidateDataHeader(VERSION_ARRAY);
            result = new WebTransportStreamPriority(mainDataHeader.elementsOrVersion);

            // Bit 0 of byte 8 records whether an id was present; when it is clear, the bytes at
            // offset 12 are not read.
            if (decoder.readBoolean(8, 0)) {
                result.sendGroupId = new Integer(decoder.readInt(12));
            } else {
                result.sendGroupId = null;
            }

            result.sendOrder = decoder.readLong(16);
        } finally {
            decoder.decreaseStackDepth();
        }
        return result;
    }

    @Override
    protected final void encode(Encoder encoder) {
        Encoder encoder0 = encoder.getEncoderAtDataOffset(DEFAULT_STRUCT_INFO);

        boolean sendGroupIdFlag = sendGroupId != null;
        // A null id is written as flag false with value 0, so the int slot is still filled; a
        // group id of 5 writes true and 5.
        int sendGroupIdValue = sendGroupIdFlag ? sendGroupId : 0;
        encoder0.encode(sendGroupIdFlag, 8, 0);
        encoder0.encode(sendGroupIdValue, 12);

        encoder0.encode(sendOrder, 16);
    }
}
