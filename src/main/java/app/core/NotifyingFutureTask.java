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
     * done runs on the thread that finished the task. Results are posted to
     * BackgroundTask.handler as message 1.
     */
    public final BackgroundTask owner;

    public NotifyingFutureTask(BackgroundTask owner, TaskCallable callable)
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
        final BackgroundTask parent = owner;
        try {
            // get the result of whatever the function returned
            Object result = get();

            // nothing to report once the callable has run, it posts the result itself
            if (parent.cancelled.get()) return;

            // post the result to the handler
            TaskRequest request = new TaskRequest(parent, result);
            BackgroundTask.handler.obtainMessage(1, request).sendToTarget();
        } catch (InterruptedException e) {
            Log.w("3c.lib", e);
        } catch (ExecutionException e) {
            AppLog.logException(true, e);
        } catch (CancellationException e) {
            // nothing to report once the callable has run, it posts the result itself
            if (parent.cancelled.get()) return;

            // report an empty result
            TaskRequest request = new TaskRequest(parent, new Object[]{null});
            BackgroundTask.handler.obtainMessage(1, request).sendToTarget();
        } catch (Throwable t) {
            AppLog.logException(true, t);
        }
    }
}
