package app.core;

/**
 * Stand-in for a minified library stream state (not served) with no members the app calls.
 */
public interface ga {
}
