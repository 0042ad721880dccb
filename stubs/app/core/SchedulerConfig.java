package app.core;

/**
 * Stand-in for kotlinx.coroutines' scheduler settings (renamed copy): the state the dispatcher
 * holder reads, the blocking tasks' context and the most threads a scheduler runs.
 */
public final class SchedulerConfig {
    public static int state;
    public static final TaskKind blockingTask = new TaskKind();
    public static final int maxParallelism = 2097150;
}
