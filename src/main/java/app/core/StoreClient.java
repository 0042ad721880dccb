package app.core;

/**
 * Schedules the upload of a destination's stored events.
 */
public interface StoreClient {
    void schedule(CacheKey key, int attempt);
}
