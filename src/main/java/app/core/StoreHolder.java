package app.core;

/**
 * The event store a queued store operation works on.
 */
public final class StoreHolder {
    public final EventStore store;
    public final EventStore eventStore;

    public StoreHolder(EventStore store) {
        // Both fields always hold the same store.
        this.store = store;
        this.eventStore = store;
    }
}
