/*
 * Makes a new event from an existing one plus extra metadata: the constructor copies the source's
 * metadata, addMetadata puts into that copy, and build makes a fresh event with the source's other
 * fields.
 */
package app.core;

import java.util.HashMap;

/**
 * Copies an event so more metadata can be added to it.
 */
public final class EventPayloadBuilder {
    public final EventPayload source;
    public final HashMap<String, String> metadata;

    public EventPayloadBuilder(EventPayload source) {
        this.source = source;
        this.metadata = new HashMap<>(source.metadata);
    }

    public EventPayloadBuilder addMetadata(String name, String value) {
        // A name already present is overwritten with the new value.
        metadata.put(name, value);
        return this;
    }

    public EventPayload build() {
        return new EventPayload(source.transportName, source.code, source.eventMillis, source.uptimeMillis, source.payload, metadata);
    }
}
