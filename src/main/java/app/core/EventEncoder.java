/*
 * Encodes an EventData into a ValueWriter as two fields: eventsDroppedCount with protobuf tag 1,
 * written as a long, and reason with tag 3, written as an object. The static block builds each
 * FieldDescriptor with an unmodifiable annotation map keyed by ProtobufAnnotation, then creates
 * the shared instance. encode casts its arguments to exactly these types, so any other type throws
 * ClassCastException.
 */
package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class EventEncoder implements ValueEncoder {
    public static final EventEncoder instance;
    public static final FieldDescriptor eventsDroppedCountDescriptor;
    public static final FieldDescriptor reasonDescriptor;

    static {
        ProtobufTag countTag = new ProtobufTag(1);
        HashMap countAnnotations = new HashMap();
        countAnnotations.put(ProtobufAnnotation.class, countTag);
        eventsDroppedCountDescriptor = new FieldDescriptor("eventsDroppedCount", Collections.unmodifiableMap(new HashMap(countAnnotations)));
        ProtobufTag reasonTag = new ProtobufTag(3);
        HashMap reasonAnnotations = new HashMap();
        reasonAnnotations.put(ProtobufAnnotation.class, reasonTag);
        reasonDescriptor = new FieldDescriptor("reason", Collections.unmodifiableMap(new HashMap(reasonAnnotations)));
        instance = new EventEncoder();
    }

    @Override
    public void encode(Object value, Object output) throws IOException {
        EventData eventData = (EventData) value;
        ValueWriter valueWriter = (ValueWriter) output;
        valueWriter.writeLong(eventsDroppedCountDescriptor, eventData.eventsDroppedCount);
        valueWriter.writeObject(reasonDescriptor, eventData.reason);
    }
}
