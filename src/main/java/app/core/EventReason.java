package app.core;

/**
 * Why transport events were dropped, with the number stored for it.
 */
public enum EventReason {
    /**
     * The number, not the name, is what the reason column of log_event_dropped stores.
     */
    INVALID_PAYLOD(5);

    public final int number;

    EventReason(int number) {
        this.number = number;
    }
}
