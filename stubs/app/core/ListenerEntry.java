// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

import java.util.concurrent.Executor;

/**
 * A task listener and the executor it is called on: a success callback hears of a result, a
 * failure listener of an exception.
 */
public final class ListenerEntry {
    public final Executor executor;
    public final Object listener;

    public ListenerEntry(Executor executor, Object listener) {
        this.executor = executor;
        this.listener = listener;
    }

    public void onComplete(TaskImpl task) {
        if (task.exception == null && listener instanceof SuccessCallback) {
            executor.execute(() -> ((SuccessCallback) listener).onSuccess(task.result));
        } else if (task.exception != null && listener instanceof FailureListener) {
            executor.execute(() -> ((FailureListener) listener).onFailure(task.exception));
        }
    }
}
