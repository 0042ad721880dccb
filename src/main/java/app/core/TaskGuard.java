package app.core;

/**
 * Marks a background task as running; DeferredAction releases it when the task is done, whether
 * it ran or failed.
 */
public final class TaskGuard {
    /**
     * Volatile, so a release on one thread is seen by threads checking running.
     */
    public volatile boolean running = true;

    public void release() {
        running = false;
    }
}
