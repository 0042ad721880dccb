package app.core;

import android.os.Process;
import android.util.Log;

/**
 * Runs a task for an executor's thread. Kind 0 logs a failure of the task instead of letting it
 * end the thread; kind 1 first gives the thread the default priority.
 */
public final class RunnableWrapper implements Runnable {
    public final int kind;
    public final Runnable task;

    public RunnableWrapper(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public void run() {
        if (kind == 1) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
            task.run();
            return;
        }
        try {
            task.run();
        } catch (Exception e) {
            Log.e("TransportRuntime.Executor", "Background execution failure.", e);
        }
    }
}
