package app.core;

/**
 * Stand-in for Play services' Common API service helper (minified, not served).
 */
public final class CommonApiHelper {
}
