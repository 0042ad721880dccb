package app.core;

/**
 * Stand-in for the datatransport's LogEventDropped (renamed copy): how many events, and why.
 */
public final class EventData {
    public long eventsDroppedCount;
    public Object reason;
}
