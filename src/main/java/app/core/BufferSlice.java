/*
 * Immutable holder pairing a byte buffer with an offset, size and position, plus a second buffer;
 * the constructor stores each value as given without validation.
 */
package app.core;

import java.nio.ByteBuffer;

public final class BufferSlice {
    public final ByteBuffer buffer;
    public final long offset;
    public final long size;
    public final long position;
    public final ByteBuffer extraBuffer;

    public BufferSlice(ByteBuffer buffer, long offset, long size, long position, ByteBuffer extraBuffer) {
        this.buffer = buffer;
        this.offset = offset;
        this.size = size;
        this.position = position;
        this.extraBuffer = extraBuffer;
    }
}
