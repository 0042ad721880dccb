package app.core;

/**
 * Stand-in for Play services' sign-in options of a client's settings (not served): the default,
 * which asks for nothing.
 */
public final class SyncCallback {
    public static final SyncCallback DEFAULT = new SyncCallback();
}
