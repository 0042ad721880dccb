package app.core;

/**
 * Stand-in for a Play services settings store (minified, not served), which adds no members that this app calls.
 */
public final class SettingsStore {
}
