package app.core;

import java.util.Map;

/**
 * The upload schedule of each priority, with the clock it is measured by (datatransport's
 * SchedulerConfig).
 */
public final class SchedulerSettings {
    public final TimeSource clock;
    public final Map<BackendType, PrioritySettings> values;

    public SchedulerSettings(TimeSource clock, Map<BackendType, PrioritySettings> values) {
        if (values.keySet().size() < BackendType.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        this.clock = clock;
        this.values = values;
    }
}
