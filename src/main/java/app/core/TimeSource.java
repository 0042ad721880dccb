package app.core;

/**
 * A clock in milliseconds (datatransport's Clock).
 */
public interface TimeSource {
    /**
     * The current time in milliseconds, as this clock counts it.
     */
    long getTime();
}
