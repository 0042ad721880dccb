package app.core;

/**
 * Stand-in for a library adapter interface (minified, not served), which adds no members that this app calls.
 */
public interface AdapterExtras {
}
