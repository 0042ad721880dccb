package app.core;

/**
 * Stand-in for the datatransport's work scheduler (renamed copy), which adds no members that this app calls.
 */
public interface WorkScheduler {
}
