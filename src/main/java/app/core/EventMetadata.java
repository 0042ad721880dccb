package app.core;

/**
 * One stored metadata entry of a transport event.
 */
public final class EventMetadata {
    /**
     * Both fields fill NOT NULL columns of event_metadata when stored.
     */
    public final String name;
    public final String value;

    public EventMetadata(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
