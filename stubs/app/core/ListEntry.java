package app.core;

/**
 * Stand-in for a Kotlin indexed-value holder (minified, not served), which adds no members that this app calls.
 */
public abstract class ListEntry {
}
