/*
 * Names new threads with a prefix chosen by type, "lib3c_task #" for 0 and "lib3c_ui_task #" for
 * any other value, followed by a counter that belongs to this factory.
 */
package app.core;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskThreadFactory implements ThreadFactory {
    public final int type;
    /**
     * Atomic, so threads made at the same time get distinct numbers; the first thread is #1 and
     * the second #2.
     */
    public final AtomicInteger counter;

    public TaskThreadFactory(int type) {
        this.type = type;
        if (type == 1) {
            this.counter = new AtomicInteger(1);
        } else {
            this.counter = new AtomicInteger(1);
        }
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.type) {
            case 0:
                return new Thread(runnable, "lib3c_task #" + this.counter.getAndIncrement());
            default:
                return new Thread(runnable, "lib3c_ui_task #" + this.counter.getAndIncrement());
        }
    }
}
