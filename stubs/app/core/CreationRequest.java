package app.core;

/**
 * Stand-in for the app-set id request (renamed copy), which adds no members that this app calls.
 */
public final class CreationRequest {
}
