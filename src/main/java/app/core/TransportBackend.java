package app.core;

/**
 * Where the events of one transport are sent.
 */
public interface TransportBackend {
}
