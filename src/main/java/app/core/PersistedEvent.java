package app.core;

/**
 * A transport event as stored: its row id, where it goes and the event.
 */
public final class PersistedEvent {
    public final long id;
    public final CacheKey transportContext;
    public final EventPayload event;

    /**
     * The id is the stored row's id; context and event are kept as given.
     */
    public PersistedEvent(long id, CacheKey transportContext, EventPayload event) {
        this.id = id;
        this.transportContext = transportContext;
        this.event = event;
    }
}
