package app.core;

/**
 * Stand-in for the datatransport's synchronization guard (renamed copy), which adds no members that this app calls.
 */
public interface SynchronizationGuard {
}
