package app.core;

import java.util.Set;

/**
 * When the events of one priority are uploaded: the delay before it, the longest delay allowed and
 * the conditions waited for (datatransport's SchedulerConfig.ConfigValue).
 */
public final class PrioritySettings {
    public final long delta;
    public final long maxAllowedDelay;
    public final Set<Object> flags;

    /**
     * Delays and the flags set are kept as given; the set is shared, not copied.
     */
    public PrioritySettings(long delta, long maxAllowedDelay, Set<Object> flags) {
        this.delta = delta;
        this.maxAllowedDelay = maxAllowedDelay;
        this.flags = flags;
    }
}
