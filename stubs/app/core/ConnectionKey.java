package app.core;

/**
 * Stand-in for Play services' key of a supervised service connection (minified, not served).
 */
public final class ConnectionKey {
    public final String packageName;

    public ConnectionKey(String packageName) {
        this.packageName = packageName;
    }
}
