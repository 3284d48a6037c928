// Stand-in for the bindings runtime: writes the little-endian wire format.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class Encoder {
    /** Shared by the encoders of one message. */
    private static class State {
        ByteBuffer buffer;
        int end;
    }

    private final State mState;
    private final int mBase;

    Encoder(int capacity) {
        mState = new State();
        mState.buffer = ByteBuffer.allocate(capacity).order(ByteOrder.LITTLE_ENDIAN);
        mBase = 0;
    }

    private Encoder(State state, int base) {
        mState = state;
        mBase = base;
    }

    ByteBuffer getData() {
        return mState.buffer.limit(mState.end);
    }

    /** Writes |header| at the next free 8-byte boundary and returns an encoder for that block. */
    public Encoder getEncoderAtDataOffset(DataHeader header) {
        int start = mState.end;
        mState.end = (start + header.size + 7) & ~7;
        if (mState.end > mState.buffer.capacity()) {
            byte[] grown = Arrays.copyOf(mState.buffer.array(), 2 * mState.end);
            mState.buffer = ByteBuffer.wrap(grown).order(ByteOrder.LITTLE_ENDIAN);
        }
        Encoder encoder = new Encoder(mState, start);
        encoder.encode(header.size, 0);
        encoder.encode(header.elementsOrVersion, 4);
        return encoder;
    }

    public void encode(boolean v, int offset, int bit) {
        if (v) {
            mState.buffer.put(
                    mBase + offset, (byte) (mState.buffer.get(mBase + offset) | 1 << bit));
        }
    }

    public void encode(int v, int offset) {
        mState.buffer.putInt(mBase + offset, v);
    }

    public void encode(long v, int offset) {
        mState.buffer.putLong(mBase + offset, v);
    }

    public void encode(Struct v, int offset, boolean nullable) {
        if (v == null) {
            encodeNullPointer(offset, nullable);
            return;
        }
        encodePointerToNextBlock(offset);
        v.encode(this);
    }

    public void encode(String v, int offset, boolean nullable) {
        if (v == null) {
            encodeNullPointer(offset, nullable);
            return;
        }
        byte[] bytes = v.getBytes(StandardCharsets.UTF_8);
        encodePointerToNextBlock(offset);
        Encoder encoder = getEncoderAtDataOffset(new DataHeader(8 + bytes.length, bytes.length));
        mState.buffer.put(encoder.mBase + 8, bytes);
    }

    public Encoder encodePointerArray(int length, int offset, int expectedLength) {
        encodePointerToNextBlock(offset);
        return getEncoderAtDataOffset(new DataHeader(8 + 8 * length, length));
    }

    /** A null pointer is 0, which a new slot holds. */
    public void encodeNullPointer(int offset, boolean nullable) {
        if (!nullable) {
            // A null value for a non-nullable field throws NullPointerException in this stub,
            // whereas the real runtime throws its SerializationException.
            throw new NullPointerException("Null pointer");
        }
    }

    private void encodePointerToNextBlock(int offset) {
        encode((long) (mState.end - mBase - offset), offset);
    }
}
