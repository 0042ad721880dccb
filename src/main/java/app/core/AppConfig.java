package app.core;

/**
 * Guards the transport's stored state.
 */
public interface AppConfig {
}
