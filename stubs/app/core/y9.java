package app.core;

import java.io.IOException;

/**
 * Stand-in for firebase encoders' protobuf encoder context (minified, not served): writes a
 * string or an int field.
 */
public interface y9 {
    void d(FieldDescriptor field, String value, boolean skipDefault) throws IOException;

    void b(FieldDescriptor field, int value, boolean skipDefault) throws IOException;
}
