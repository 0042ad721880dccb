package app.core;

/**
 * Stand-in for the datatransport's GlobalMetrics (renamed copy): its storage metrics.
 */
public final class GlobalMetrics {
    public Object metrics;
}
