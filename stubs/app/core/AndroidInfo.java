package app.core;

/**
 * Stand-in for the datatransport's AndroidClientInfo fields (renamed copy), none of which the app
 * reads.
 */
public final class AndroidInfo {
}
