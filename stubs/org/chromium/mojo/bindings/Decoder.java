// Stand-in for the bindings runtime: reads and validates the little-endian wire format.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class Decoder {
    private static final int MAX_RECURSION_DEPTH = 100;

    private final ByteBuffer mData;
    private final int mBase;
    /** Shared by the decoders of one message. */
    private final int[] mDepth;

    public Decoder(Message message) {
        this(message.data.slice().order(ByteOrder.LITTLE_ENDIAN), 0, new int[1]);
    }

    private Decoder(ByteBuffer data, int base, int[] depth) {
        mData = data;
        mBase = base;
        mDepth = depth;
    }

    public void increaseStackDepth() {
        if (++mDepth[0] > MAX_RECURSION_DEPTH) {
            // Exceeding the limit throws IllegalStateException in this stub, whereas the real
            // bindings runtime throws its DeserializationException.
            throw new IllegalStateException("Too deep");
        }
    }

    public void decreaseStackDepth() {
        --mDepth[0];
    }

    /** Takes a known version's size, or for a newer version at least the newest one's. */
    public DataHeader readAndValidateDataHeader(DataHeader[] versions) {
        DataHeader header = readDataHeader();
        DataHeader newest = versions[versions.length - 1];
        boolean valid = header.elementsOrVersion > newest.elementsOrVersion
                && header.size >= newest.size;
        for (DataHeader version : versions) {
            valid |= version.elementsOrVersion == header.elementsOrVersion
                    && version.size == header.size;
        }
        if (!valid) {
            // Malformed data throws IllegalArgumentException in this stub, while the real runtime
            // reports it as DeserializationException.
            throw new IllegalArgumentException("Bad struct header");
        }
        return header;
    }

    public Decoder readPointer(int offset, boolean nullable) {
        long pointer = readLong(offset);
        if (pointer == 0) {
            if (!nullable) {
                throw new IllegalArgumentException("Null pointer");
            }
            return null;
        }
        return new Decoder(mData, Math.toIntExact(mBase + offset + pointer), mDepth);
    }

    public DataHeader readDataHeaderForPointerArray(int expectedLength) {
        return readArrayHeader(8, expectedLength);
    }

    public boolean readBoolean(int offset, int bit) {
        return (mData.get(mBase + offset) & (1 << bit)) != 0;
    }

    public int readInt(int offset) {
        return mData.getInt(mBase + offset);
    }

    public long readLong(int offset) {
        return mData.getLong(mBase + offset);
    }

    /** A string is an array of its UTF-8 bytes. */
    public String readString(int offset, boolean nullable) {
        Decoder decoder = readPointer(offset, nullable);
        if (decoder == null) {
            return null;
        }
        byte[] bytes = new byte[decoder.readArrayHeader(1, -1).elementsOrVersion];
        mData.get(decoder.mBase + 8, bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** |expectedLength| -1 accepts any element count. */
    private DataHeader readArrayHeader(int elementSize, int expectedLength) {
        DataHeader header = readDataHeader();
        if (header.size < 8 + (long) elementSize * header.elementsOrVersion
                || (expectedLength != -1 && header.elementsOrVersion != expectedLength)) {
            throw new IllegalArgumentException("Bad array header");
        }
        return header;
    }

    private DataHeader readDataHeader() {
        DataHeader header = new DataHeader(readInt(0), readInt(4));
        if (header.size < 8 || header.size > mData.limit() - mBase) {
            throw new IllegalArgumentException("Header does not fit");
        }
        return header;
    }
}
