/*
 * Provides one shared encoder instance and two field descriptors that the static block builds
 * once. Each descriptor carries a ProtobufTag in an unmodifiable annotation map keyed by
 * ProtobufAnnotation. encode casts its arguments to TimeWindow and ValueWriter, then writes the
 * start and then the end through writeLong.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Writes a TimeWindow time window as two 64-bit fields: startMs under protobuf tag 1, endMs under tag
 * 2.
 */
public final class TimeWindowEncoder implements ValueEncoder {
    public static final TimeWindowEncoder INSTANCE = new TimeWindowEncoder();
    public static final FieldDescriptor startMsField;
    public static final FieldDescriptor endMsField;

    static {
        ProtobufTag startTag = new ProtobufTag(1);
        HashMap startAnnotations = new HashMap<>();
        startAnnotations.put(ProtobufAnnotation.class, startTag);
        // The map is copied before it is wrapped, so later changes to startAnnotations cannot
        // reach the descriptor.
        startMsField = new FieldDescriptor("startMs", Collections.unmodifiableMap(new HashMap<>(startAnnotations)));
        ProtobufTag endTag = new ProtobufTag(2);
        HashMap endAnnotations = new HashMap<>();
        endAnnotations.put(ProtobufAnnotation.class, endTag);
        endMsField = new FieldDescriptor("endMs", Collections.unmodifiableMap(new HashMap<>(endAnnotations)));
    }

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // Any other value or context type fails with ClassCastException.
        TimeWindow config = (TimeWindow) value;
        ValueWriter writer = (ValueWriter) context;
        writer.writeLong(startMsField, config.startMs);
        writer.writeLong(endMsField, config.endMs);
    }
}
