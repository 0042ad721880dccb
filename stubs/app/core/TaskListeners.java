package app.core;

import java.util.concurrent.Executor;

/**
 * Stand-in for Play services' task listener entry (minified, not served): the executor, the
 * listener or dependent task (callback), and the lock or continuation (extra). As a dependent task's
 * listener, it completes that task with the result or failure it hears of.
 */
public final class TaskListeners implements SuccessCallback, FailureListener {
    public final Executor executor;
    public final Object callback;
    public Object extra = new Object();

    public TaskListeners(Executor executor, Object callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        ((ErrorResult) callback).setResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        ((ErrorResult) callback).setError(e);
    }
}
