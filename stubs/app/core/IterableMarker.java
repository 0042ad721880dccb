package app.core;

/**
 * Stand-in for Kotlin's KMappedMarker (renamed copy), which adds no members that this app calls.
 */
public interface IterableMarker {
}
