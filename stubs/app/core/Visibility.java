package app.core;

/**
 * Stand-in for Kotlin reflection's KVisibility (renamed copy), which adds no members that this app calls.
 */
public final class Visibility {
}
