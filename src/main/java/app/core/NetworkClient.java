package app.core;

/**
 * The registered transport backends, by transport name.
 */
public interface NetworkClient {
    /**
     * The backend of that name, or null when none is registered.
     */
    TransportBackend getBackend(String name);
}
