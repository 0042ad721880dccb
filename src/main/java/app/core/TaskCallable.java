package app.core;

import android.os.Process;

import java.util.concurrent.Callable;

/**
 * The background part of a BackgroundTask; its NotifyingFutureTask runs it on a pool thread.
 */
public final class TaskCallable implements Callable {
    public final BackgroundTask owner;
    public Object[] params;

    public TaskCallable(BackgroundTask owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        BackgroundTask task = this.owner;
        task.cancelled.set(true);
        // Stays null when doInBackground throws, so the main thread then gets a null result.
        Object result = null;
        try {
            // Sets the priority of the pool thread that runs this task.
            Process.setThreadPriority(task.priority);
            result = task.doInBackground(this.params);
        } finally {
            // Posted even when doInBackground throws, so the task always finishes on the main
            // thread.
            BackgroundTask.handler.obtainMessage(1, new TaskRequest(task, result)).sendToTarget();
        }
        return result;
    }
}
