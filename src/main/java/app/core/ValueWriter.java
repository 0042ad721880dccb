package app.core;

import java.io.IOException;

/**
 * Writers return a ValueWriter so calls can be chained.
 */
public interface ValueWriter {
    ValueWriter writeLong(FieldDescriptor dataSink, long value) throws IOException;

    ValueWriter writeObject(FieldDescriptor dataSink, Object value) throws IOException;
}
