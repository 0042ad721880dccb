package app.core;

import android.content.Context;

/**
 * Stand-in for the datatransport's creation context (renamed copy): the context and its wall and
 * monotonic clocks.
 */
public final class ClockedContext {
    public final Context context;
    public final Clock wallClock;
    public final Clock monotonicClock;

    public ClockedContext(Context context, Clock wallClock, Clock monotonicClock) {
        this.context = context;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }
}
