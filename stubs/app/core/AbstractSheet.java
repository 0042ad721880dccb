package app.core;

/**
 * Stand-in for a library base class (minified, not served), which adds no members that this app calls.
 */
public abstract class AbstractSheet {
}
