/*
 * Singleton encoder that writes a GlobalMetrics value as a single field. The field is named
 * storageMetrics and tagged as protobuf field 1.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class StorageMetricsEncoder implements ValueEncoder {
    public static final StorageMetricsEncoder INSTANCE = new StorageMetricsEncoder();

    public static final FieldDescriptor DESCRIPTOR;

    static {
        ProtobufTag tag = new ProtobufTag(1);
        HashMap map = new HashMap<>();
        map.put(ProtobufAnnotation.class, tag);
        // The annotation map is copied and wrapped as unmodifiable, so the descriptor's properties
        // cannot change after class initialisation.
        DESCRIPTOR = new FieldDescriptor("storageMetrics", Collections.unmodifiableMap(new HashMap<>(map)));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        GlobalMetrics storageMetrics = (GlobalMetrics) value;
        ValueWriter writer = (ValueWriter) context;
        // Only the metrics field is encoded; value must be GlobalMetrics and context must be a
        // ValueWriter.
        writer.writeObject(DESCRIPTOR, storageMetrics.metrics);
    }
}
