package app.core;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A future task that can notify on done
 */
public final class NotifyingFutureTask extends FutureTask
{
    /**
     * done runs on the thread that finished the task. Results are posted to BaseTask.handler as
     * message 1.
     */
    public final BaseTask owner;

    public NotifyingFutureTask(BaseTask owner, TaskCallable callable)
    {
        super(callable);
        this.owner = owner;
    }


    /**
     * Invoked when this task transitions to state isDone (whether normally or via cancellation).
     */
    @Override
    public final void done()
    {
        final BaseTask parent = owner;
        try {
            // get the result of whatever the function returned
            Object result = get();

            // nothing to report once the owner is cancelled
            if (parent.cancelled.get()) return;

            // post the result to the handler
            TaskRequest request = new TaskRequest(parent, result);
            BaseTask.handler.obtainMessage(1, request).sendToTarget();
        } catch (InterruptedException e) {
            Log.w("3c.lib", e);
        } catch (ExecutionException e) {
            AppLog.logException(true, e);
        } catch (CancellationException e) {
            // nothing to report once the owner is cancelled
            if (parent.cancelled.get()) return;

            // report an empty result
            TaskRequest request = new TaskRequest(parent, new Object[]{null});
            BaseTask.handler.obtainMessage(1, request).sendToTarget();
        } catch (Throwable t) {
            AppLog.logException(true, t);
        }
    }
}
