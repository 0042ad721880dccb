package app.core;

import android.os.Looper;
import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's AsyncTask: doInBackground runs on a pool thread, onPreExecute on the caller's thread,
 * and onProgressUpdate, onPostExecute or onCancelled on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    /**
     * Delivers the results and progress of every task on the main thread.
     */
    public static final CallbackHandler handler = new CallbackHandler(Looper.getMainLooper());
    /**
     * Cached pool: every execute may start a thread, so these tasks run in parallel without a
     * limit.
     */
    public static final ExecutorService executor = Executors.newCachedThreadPool(new TaskThreadFactory(0));
    /**
     * A single thread, so executeSerially tasks run one at a time in start order.
     */
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor(new TaskThreadFactory(0));

    /**
     * Set once the background part has started: from then on TaskCallable posts the result, and
     * the future only reports a task cancelled before it ran.
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public final TaskCallable callable;
    public final NotifyingFutureTask future;
    /**
     * 1 pending, 2 running, 3 finished.
     */
    public int status = 1;
    /**
     * The Process thread priority of the background part.
     */
    public final int priority;

    public BackgroundTask() {
        // Background priority keeps this work below the main thread.
        this(Process.THREAD_PRIORITY_BACKGROUND);
    }

    public BackgroundTask(int priority) {
        this.priority = priority;
        this.callable = new TaskCallable(this);
        this.future = new NotifyingFutureTask(this, this.callable);
    }

    public abstract Result doInBackground(Params... params);

    public void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    public void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the main thread instead of onPostExecute when the task was cancelled.
     */
    public void onCancelled() {
    }

    @SafeVarargs
    public final void execute(Params... params) {
        // Not checked first: a second execute submits the same future again; FutureTask runs it
        // only once, but onPreExecute runs twice.
        this.status = 2;
        // Runs on the caller's thread before the work is queued, so it can set up what
        // doInBackground reads.
        onPreExecute();
        // Set before handing the future to the executor, which makes params visible to the pool
        // thread.
        this.callable.params = params;
        executor.execute(this.future);
    }

    /**
     * Like execute, but the background part waits for the tasks started this way before it.
     */
    @SafeVarargs
    public final void executeSerially(Params... params) {
        this.status = 2;
        onPreExecute();
        this.callable.params = params;
        serialExecutor.execute(this.future);
    }

    /**
     * Called from doInBackground; onProgressUpdate gets the values on the main thread.
     */
    @SafeVarargs
    public final void publishProgress(Progress... values) {
        if (!this.future.isCancelled()) {
            // Dropped once cancelled; values posted just before cancel may still arrive after it.
            handler.obtainMessage(2, new TaskRequest(this, values)).sendToTarget();
        }
    }

    /**
     * Running work is not interrupted; it can check future.isCancelled() to stop early.
     */
    public final void cancel() {
        this.future.cancel(false);
    }
}
