package app.core;

/**
 * Stand-in for a kotlinx.coroutines waiter (minified, not served), which adds no members that this app calls.
 */
public abstract class Waiter {
}
