package app.core;

/**
 * Stand-in for Play services tasks' holder of a pending result (minified, not served): a value
 * read under its lock.
 */
public final class SyncHolder {
    public final Object lock = new Object();
    public Object value;
}
