package app.core;

/**
 * Stand-in for a Kotlin collections base class (minified, not served), which adds no members that this app calls.
 */
public abstract class PackageUtil {
}
