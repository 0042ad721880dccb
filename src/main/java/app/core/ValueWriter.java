package app.core;

import java.io.IOException;

/**
 * Writes long or object values under field descriptors; each call returns a ValueWriter, so calls
 * can be chained.
 */
public interface ValueWriter {
    ValueWriter writeLong(FieldDescriptor field, long value) throws IOException;

    ValueWriter writeObject(FieldDescriptor field, Object value) throws IOException;
}
