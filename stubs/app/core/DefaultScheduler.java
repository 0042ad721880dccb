package app.core;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for kotlinx.coroutines' default dispatcher object (renamed copy), whose one instance
 * the dispatcher holder keeps: a scheduler of one thread a processor, which the IO dispatcher shares.
 */
public final class DefaultScheduler extends CoroutineDispatcherWrapper {
    public static final DefaultScheduler INSTANCE = new DefaultScheduler();
    public static final CoroutineDispatcherWrapper defaultScheduler = INSTANCE;

    private DefaultScheduler() {
        super(Math.max(2, Runtime.getRuntime().availableProcessors()), SchedulerConfig.maxParallelism, "DefaultDispatcher", TimeUnit.SECONDS.toNanos(60));
    }

    @Override
    public void close() {
        throw new UnsupportedOperationException("Dispatchers.Default cannot be closed");
    }
}
