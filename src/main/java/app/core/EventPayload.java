/*
 * An immutable transport event; the metadata is copied into an unmodifiable map, so later changes
 * to the caller's map or to a builder's map do not reach it, and toBuilder starts a copy for
 * adding more metadata.
 */
package app.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A transport event: the transport that logged it, when, its encoded payload and metadata.
 */
public final class EventPayload {
    public final String transportName;
    public final Integer code;
    public final long eventMillis;
    public final long uptimeMillis;
    public final byte[] payload;
    public final Map<String, String> metadata;

    public EventPayload(String transportName, Integer code, long eventMillis, long uptimeMillis, byte[] payload, Map<String, String> metadata) {
        this.transportName = transportName;
        this.code = code;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.payload = payload;
        // A null metadata map throws here, because HashMap's copy constructor needs a map.
        this.metadata = Collections.unmodifiableMap(new HashMap<>(metadata));
    }

    public EventPayloadBuilder toBuilder() {
        return new EventPayloadBuilder(this);
    }
}
