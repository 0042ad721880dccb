package app.core;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Writes EventData as protobuf fields: eventsDroppedCount as tag 1 and reason as tag 3.
 */
public final class EventEncoder implements ValueEncoder {
    public static final EventEncoder instance;
    public static final FieldDescriptor eventsDroppedCountDescriptor;
    public static final FieldDescriptor reasonDescriptor;

    static {
        ProtobufTag protobufTag = new ProtobufTag(1);
        HashMap hashMap = new HashMap();
        hashMap.put(ProtobufAnnotation.class, protobufTag);
        // Annotation maps are copied and made unmodifiable so the descriptors cannot change after
        // class init.
        eventsDroppedCountDescriptor = new FieldDescriptor("eventsDroppedCount", Collections.unmodifiableMap(new HashMap(hashMap)));
        ProtobufTag protobufTag2 = new ProtobufTag(3);
        HashMap hashMap2 = new HashMap();
        hashMap2.put(ProtobufAnnotation.class, protobufTag2);
        reasonDescriptor = new FieldDescriptor("reason", Collections.unmodifiableMap(new HashMap(hashMap2)));
        instance = new EventEncoder();
    }

    @Override
    public void encode(Object obj, Object obj2) throws IOException {
        EventData eventData = (EventData) obj;
        ValueWriter valueWriter = (ValueWriter) obj2;
        long j = eventData.eventsDroppedCount;
        FieldDescriptor dataSink = eventsDroppedCountDescriptor;
        // The dropped count is written before the reason.
        valueWriter.writeLong(dataSink, j);
        valueWriter.writeObject(reasonDescriptor, eventData.reason);
    }
}
