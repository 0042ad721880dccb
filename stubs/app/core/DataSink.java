package app.core;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for firebase encoders' FieldDescriptor (renamed copy): a field name and its
 * annotations.
 */
public final class DataSink {
    public final String name;
    public final Map properties;

    public DataSink(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static DataSink create(String name) {
        return new DataSink(name, Collections.emptyMap());
    }
}
