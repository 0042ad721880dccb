package app.core;

/**
 * Stand-in for a minified library closeable (not served) whose close throws no checked exception.
 */
public interface na {
    void close();
}
