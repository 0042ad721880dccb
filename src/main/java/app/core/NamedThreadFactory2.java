package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread factory naming its threads with a prefix and a running number
 */
public final class NamedThreadFactory2 implements ThreadFactory
{
    public final AtomicInteger threadCount = new AtomicInteger();
    public final ThreadFactory delegate = Executors.defaultThreadFactory();
    public final String namePrefix;

    public NamedThreadFactory2(String namePrefix)
    {
        this.namePrefix = namePrefix;
    }

    @Override
    public final Thread newThread(Runnable r)
    {
        // Each task is wrapped in RunnableWrapper(1, r) before the delegate sees it.
        Runnable wrapper = new RunnableWrapper(1, r);
        final Thread thread = delegate.newThread(wrapper);
        // Numbers start at 0, so with prefix "pool" threads are named "pool[0]", "pool[1]" and so
        // on. getAndIncrement gives concurrent calls distinct numbers.
        final int threadCount = this.threadCount.getAndIncrement();

        /* Actually tag the thread with our name and number */
        thread.setName(namePrefix + "[" + threadCount + "]");
        return thread;
    }
}
