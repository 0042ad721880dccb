package app.core;

/**
 * A transport backend that adds its own details to each event before the event is stored.
 */
public abstract class TransportBackendImpl implements TransportBackend {
    /**
     * Returns the event with this backend's details added, ready to store.
     */
    public abstract EventPayload encode(EventPayload event);
}
