package app.core;

/**
 * Stand-in for a kotlinx.coroutines wrapped value (minified, not served), which adds no members that this app calls.
 */
public abstract class WrappedItem {
}
