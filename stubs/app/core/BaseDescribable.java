package app.core;

/**
 * Stand-in for a library marker interface (minified, not served), which adds no members that this app calls.
 */
public interface BaseDescribable {
}
