package app.core;

/**
 * A condition a scheduled transport upload waits for (datatransport's SchedulerConfig.Flag).
 */
public enum SchedulerFlag {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING
}
