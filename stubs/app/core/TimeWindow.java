package app.core;

/**
 * Stand-in for the datatransport's TimeWindow (renamed copy): start and end in milliseconds.
 */
public final class TimeWindow {
    public long startMs;
    public long endMs;
}
