package app.core;

/**
 * Stand-in for the datatransport's clocks (renamed copy): kind 11 the wall clock, 10 the
 * monotonic one.
 */
public final class Clock {
    public final int kind;

    public Clock(int kind) {
        this.kind = kind;
    }
}
