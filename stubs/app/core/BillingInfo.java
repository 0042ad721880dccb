package app.core;

/**
 * Stand-in for Play billing's purchase billing details (minified, not served), which adds no members that this app calls.
 */
public final class BillingInfo {
}
