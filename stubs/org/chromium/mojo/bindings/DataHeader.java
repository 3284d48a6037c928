// Stand-in for the bindings runtime: the 8-byte header of a struct or an array.
package org.chromium.mojo.bindings;

public final class DataHeader {
    public final int size;
    public final int elementsOrVersion;

    public DataHeader(int size, int elementsOrVersion) {
        this.size = size;
        this.elementsOrVersion = elementsOrVersion;
    }
}
