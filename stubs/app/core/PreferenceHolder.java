package app.core;

/**
 * Stand-in for the datatransport's preference holder (minified, not served), which adds no members that this app calls.
 */
public interface PreferenceHolder {
}
