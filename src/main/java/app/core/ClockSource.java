package app.core;

/**
 * Keeps the events waiting to be sent.
 */
public interface ClockSource {
    /**
     * Stores one event under its key so it stays queued for sending.
     */
    void persist(CacheKey key, EventPayload event);
}
