package app.core;

/**
 * Names where transport events go: a backend, its extras and a priority (see CacheKey).
 */
public abstract class KeyBase {
}
