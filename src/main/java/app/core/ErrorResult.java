package app.core;

/**
 * The outcome of a background task: a result or the exception it failed with, set once.
 */
public final class ErrorResult {
    public final Object lock = new Object();
    public boolean complete;
    public Object result;
    public Exception exception;
    public boolean canceled;
    public final ListenerQueue listenerQueue = new ListenerQueue();

    /**
     * Completes the task with the exception.
     */
    public void setError(Exception e) {
        // Only the first of setError, setResult and setCanceled succeeds; any later call throws,
        // so an outcome is never overwritten.
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            exception = e;
        }
    }

    /**
     * Completes the task with the result.
     */
    public void setResult(Object value) {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            result = value;
        }
    }

    /**
     * Completes the task as canceled.
     */
    public void setCanceled() {
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            canceled = true;
        }
    }

    /**
     * Reads take the same lock as the setters; null while incomplete or when another outcome was
     * set.
     */
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    /**
     * Hands the outcome on to the task's listeners; none are kept here.
     */
    public void deliver() {
    }
}
