package app.core;

/**
 * Stand-in for a library value base class (minified, not served), which adds no members that this app calls.
 */
public abstract class SerializableBase {
}
