// Stand-in for the bindings runtime: the base of every serializable struct.
package org.chromium.mojo.bindings;

import java.nio.ByteBuffer;

public abstract class Struct {
    private final int mEncodedBaseSize;

    /** The version is not needed to encode: each struct writes its own header. */
    protected Struct(int size, int version) {
        mEncodedBaseSize = size;
    }

    protected abstract void encode(Encoder encoder);

    /** Encodes this struct, with no handles, into the bytes that its deserialize reads. */
    public ByteBuffer serialize() {
        Encoder encoder = new Encoder(mEncodedBaseSize);
        encode(encoder);
        return encoder.getData();
    }
}
