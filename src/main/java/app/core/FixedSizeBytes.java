/*
 * Holds a byte array, giving SignatureData only its first 25 bytes while getBytes returns the
 * whole array.
 */
package app.core;

import java.util.Arrays;

public final class FixedSizeBytes extends SignatureData {
    public final byte[] bytes;

    /**
     * copyOfRange pads the copy with zero bytes when the input has fewer than 25.
     */
    public FixedSizeBytes(byte[] bytes) {
        // the base only keeps the first 25 bytes
        super(Arrays.copyOfRange(bytes, 0, 25));
        this.bytes = bytes;
    }

    @Override
    public final byte[] getBytes() {
        return this.bytes;
    }
}
