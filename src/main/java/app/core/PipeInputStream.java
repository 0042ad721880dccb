/*
 * Input stream that reads chunks of bytes from a shared PipeBuffer. The buffer's current
 * ByteBuffer holds the chunk being consumed, and its queue holds the chunks still waiting. When
 * current is empty, a read polls the next chunk and waits on the queue's monitor until a chunk
 * arrives or the pipe is closed. close() does nothing, because end of stream comes from the pipe's
 * own closed and endOfInput flags.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class PipeInputStream extends InputStream {
    public PipeBuffer pipe;

    @Override
    public final int available() throws IOException {
        // Holds the pipe's lock so that current and the head of the queue are seen together; only
        // one chunk is counted, not everything queued.
        PipeBuffer pipeBuffer = this.pipe;
        synchronized (pipeBuffer) {
            if (pipeBuffer.closed) {
                throw new IOException("Stream closed.");
            }
            if (pipeBuffer.current.hasRemaining()) {
                return pipeBuffer.current.remaining();
            }
            byte[] next = (byte[]) pipeBuffer.queue.peek();
            return next == null ? 0 : next.length;
        }
    }

    @Override
    public final void close() {
    }

    @Override
    public final int read() throws IOException {
        byte[] single = new byte[1];
        if (read(single, 0, 1) == -1) {
            return -1;
        }
        // Masks the byte to 0..255, so a 0xFF byte returns 255 instead of looking like end of
        // stream.
        return single[0] & 0xFF;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        // This check reads the closed flag without a lock, and returning -1 here marks end of
        // stream for every later call.
        boolean closed = this.pipe.closed;
        int result = -1;
        if (closed) {
            return -1;
        }
        PipeBuffer pipeBuffer = this.pipe;
        if (pipeBuffer.current.hasRemaining()) {
            result = pipeBuffer.readInto(offset, length, buffer);
        } else {
            ConcurrentLinkedQueue queue = pipeBuffer.queue;
            // Waiting on the queue object relies on the writer notifying that same object after it
            // adds a chunk or closes the pipe.
            synchronized (queue) {
                byte[] chunk = null;
                // Wait until a chunk is queued or the pipe gets closed
                while (true) {
                    byte[] polled = (byte[]) pipeBuffer.queue.poll();
                    if (polled != null) {
                        chunk = polled;
                        break;
                    }
                    if (pipeBuffer.closed) {
                        break;
                    }
                    try {
                        pipeBuffer.queue.wait();
                    } catch (InterruptedException e) {
                        // An interrupt while waiting becomes an IOException whose cause is the
                        // original InterruptedException.
                        throw ((IOException) new IOException().initCause(e));
                    }
                }
                if (chunk != null) {
                    // The chunk is copied into current and flipped for reading; an empty chunk
                    // leaves nothing remaining and falls through.
                    pipeBuffer.current.clear();
                    pipeBuffer.current.put(chunk);
                    pipeBuffer.current.flip();
                    if (pipeBuffer.current.hasRemaining()) {
                        return pipeBuffer.readInto(offset, length, buffer);
                    }
                }
                // A pipe closed while this call was waiting throws instead of returning -1.
                if (pipeBuffer.closed) {
                    throw new IOException("Stream closed.");
                }
                // Reached only after an empty chunk: once end of input is signalled with nothing
                // queued, the pipe is marked closed and -1 is returned.
                if (pipeBuffer.endOfInput && pipeBuffer.queue.isEmpty()) {
                    pipeBuffer.closed = true;
                }
            }
        }
        return result;
    }
}
