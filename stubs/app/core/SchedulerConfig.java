package app.core;

/**
 * Stand-in for kotlinx.coroutines' scheduler settings (renamed copy): the state the dispatcher
 * holder reads.
 */
public final class SchedulerConfig {
    public static int state;
}
