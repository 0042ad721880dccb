package app.core;

import java.io.IOException;

/**
 * Stand-in for firebase encoders' ObjectEncoder (renamed copy): writes a value's fields to a
 * context.
 */
public interface ValueEncoder {
    void encode(Object value, Object context) throws IOException;
}
