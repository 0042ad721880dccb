// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

import java.util.ArrayList;

/**
 * A task completed with a result or an exception; each listener entry is called once, when the
 * task is complete.
 */
public final class TaskImpl extends PendingTask {
    public final ArrayList<ListenerEntry> listeners = new ArrayList<>();
    public boolean complete;
    public Object result;
    public Exception exception;

    @Override
    public synchronized boolean isComplete() {
        return complete;
    }

    public void setResult(Object value) {
        synchronized (this) {
            result = value;
            complete = true;
        }
        flushListeners();
    }

    public void setException(Exception e) {
        synchronized (this) {
            exception = e;
            complete = true;
        }
        flushListeners();
    }

    public void addFailureListener(FailureListener listener) {
        listeners.add(new ListenerEntry(TaskExecutorHolder.mainThread, listener));
        flushListeners();
    }

    public void flushListeners() {
        ArrayList<ListenerEntry> due;
        synchronized (this) {
            if (!complete) {
                return;
            }
            due = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (ListenerEntry entry : due) {
            entry.onComplete(this);
        }
    }
}
