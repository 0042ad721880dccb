package app.core;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for OpenJDK's sun.security DER output stream (not exported): writes a value after its
 * tag and DER length.
 */
public final class ByteSink extends ByteArrayOutputStream {
    public void writeTagged(byte[] value, byte tag) {
        write(tag);
        if (value.length < 128) {
            write(value.length);
        } else {
            int bytes = (32 - Integer.numberOfLeadingZeros(value.length) + 7) / 8;
            write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                write(value.length >> (8 * i));
            }
        }
        write(value, 0, value.length);
    }
}
