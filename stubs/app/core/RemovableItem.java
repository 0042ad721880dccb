package app.core;

/**
 * Stand-in for a kotlinx.coroutines list node (minified, not served), which adds no members that this app calls.
 */
public abstract class RemovableItem {
}
