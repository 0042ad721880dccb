/*
 * Pairs a background task with the parameters it should run with.
 */
package app.core;

public final class TaskRequest {

    public final BackgroundTask task;
    public final Object[] params;

    public TaskRequest(BackgroundTask task, Object... params) {
        this.task = task;
        this.params = params;
    }
}
