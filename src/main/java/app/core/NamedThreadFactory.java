/*
 * Thread factory with two naming schemes, chosen by which constructor is used. The no-argument
 * form wraps the platform default factory and renames each thread with a fixed prefix and a
 * counter. The string form creates plain threads named from the given base. The atomic counter
 * starts at 1 and gives distinct numbers even under concurrent calls; for example, the first call
 * with base "x" yields "AdWorker(x) #1".
 */
package app.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final int mode;
    /**
     * Holds either the base name string (mode 0) or the default ThreadFactory (mode 1); newThread
     * casts it according to mode.
     */
    public final Object delegate;
    public final AtomicInteger threadCounter;

    public NamedThreadFactory() {
        this.mode = 1;
        delegate = Executors.defaultThreadFactory();
        threadCounter = new AtomicInteger(1);
    }
    public NamedThreadFactory(String baseName) {
        this.mode = 0;
        delegate = baseName;
        threadCounter = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (mode) {
            case 0: {
                int threadNb = threadCounter.getAndIncrement();
                String name = "AdWorker(" + ((String) delegate) + ") #" + threadNb;
                return new Thread(runnable, name);
            }
            default: {
                final AtomicInteger counter = threadCounter;
                final Thread newThread = ((ThreadFactory) delegate).newThread(runnable);
                newThread.setName("PlayBillingLibrary-" + counter.getAndIncrement());
                return newThread;
            }
        }
    }
}
