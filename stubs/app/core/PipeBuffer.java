package app.core;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the ads SDK's pipe buffer (minified, not served): queued chunks, the chunk being
 * read, and whether the writer has ended or closed the pipe.
 */
public final class PipeBuffer {
    public final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
    public final ByteBuffer current = ByteBuffer.allocate(65536).flip();
    public boolean closed;
    public boolean endOfInput;

    /**
     * Copies up to length bytes of the current chunk into buffer at offset; returns how many.
     */
    public int readInto(int offset, int length, byte[] buffer) {
        int count = Math.min(length, current.remaining());
        current.get(buffer, offset, count);
        return count;
    }
}
