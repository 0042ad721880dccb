package app.core;

/**
 * Stand-in for a library holder base class (minified, not served), which adds no members that this app calls.
 */
public abstract class HolderBase {
}
