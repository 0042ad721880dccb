package app.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for kotlinx.coroutines' CoroutineScheduler (renamed copy): a pool of named worker
 * threads that runs the blocks it is given.
 */
public final class TaskScheduler {
    public final ThreadPoolExecutor executor;

    public TaskScheduler(int corePoolSize, int maxPoolSize, String name, long keepAliveNanos) {
        executor = new ThreadPoolExecutor(corePoolSize, Math.max(corePoolSize, maxPoolSize), keepAliveNanos, TimeUnit.NANOSECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory2(name));
    }

    /**
     * Ignores kind and tailDispatch, unlike kotlinx.coroutines.
     */
    public void dispatch(Runnable block, TaskKind kind, boolean tailDispatch) {
        executor.execute(block);
    }

    public static void dispatchTask(TaskScheduler scheduler, Runnable block, boolean tailDispatch, int mode) {
        scheduler.executor.execute(block);
    }
}
