/*
 * A Runnable that does one of many unrelated jobs, chosen by type, with target and data carrying
 * the objects that job casts to. Type 0 drains a LimitedDispatcher's queue, and types 1 to 3 and
 * 13 handle billing timeouts. Types 4 and 5 run task continuations into a dependent ErrorResult,
 * and 7 to 9 call completion, failure and success listeners under a lock. Types 6, 11 and 12
 * handle split install state, 10 passes a billing result to a purchases listener, and any other
 * type runs a callable into an ErrorResult. A type that does not match its objects fails with
 * ClassCastException when run.
 */
package app.core;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.internal.ads.zzfom;
import com.google.android.gms.internal.appset.zzq;
import com.google.android.gms.internal.play_billing.zzco;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Future;

public final class WorkItem implements Runnable {
    public final int type;
    public final Object target;
    /**
     * Not final because type 0 swaps in each next task as it drains the queue.
     */
    public Object data;

    /**
     * Same fields as the other constructor, with data given before target.
     */
    public WorkItem(Object data, Object target, int type, boolean from_msg) {
        this.type = type;
        this.data = data;
        this.target = target;
    }

    public WorkItem(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }

    /**
     * Reads and calls the failure listener while holding the listener's extra object as its lock.
     * requireNonNull makes a task without an exception throw rather than pass null.
     */
    private void notifyFailure() {
        synchronized (((TaskListeners) target).extra) {
            FailureListener failureListener = (FailureListener) (((TaskListeners) target).callback);
            if (failureListener != null) {
                Exception exception = ((ErrorResult) data).getException();
                Objects.requireNonNull(exception);
                failureListener.onFailure(exception);
            }
        }
    }

    /**
     * Uses the same locking as notifyFailure; the result passed on may be null.
     */
    private void notifySuccess() {
        synchronized (((TaskListeners) target).extra) {
            SuccessCallback successCallback = (SuccessCallback) (((TaskListeners) target).callback);
            if (successCallback != null) {
                successCallback.onSuccess(((ErrorResult) data).getResult());
            }
        }
    }

    @Override
    public void run() {
        switch (type) {
            case 0: {
                LimitedDispatcher taskQueueHolder = (LimitedDispatcher) target;
                int runCount = 0;
                // Runs the first task, then keeps pulling from the queue on this thread until it
                // is empty.
                while (true) {
                    try {
                        ((Runnable) data).run();
                    } catch (Throwable throwable) {
                        // A failing task is reported, and the loop goes on with the next one.
                        StringUtils.handleException(EmptyContext.INSTANCE, throwable);
                    }
                    Runnable task = taskQueueHolder.nextTask();
                    if (task == null) {
                        return;
                    }
                    data = task;
                    runCount++;
                    // after 16 tasks in a row, hand the rest back to the dispatcher
                    if (runCount >= 16) {
                        CoroutineDispatcher dispatcher = taskQueueHolder.dispatcher;
                        // If the dispatcher wants a dispatch, this same runnable is resubmitted
                        // with the next task already in data, so other work gets a turn. Otherwise
                        // draining goes on, and since runCount is not reset, the check repeats
                        // after every later task.
                        if (dispatcher.isDispatchNeeded(taskQueueHolder)) {
                            dispatcher.dispatch(taskQueueHolder, this);
                            return;
                        }
                    }
                }
            }
            // Cases 1 to 3 each log a timeout payload and answer their callback with
            // SERVICE_TIMEOUT. The empty value differs per callback (an empty zzco list, null, an
            // empty ArrayList), so each shape should be kept.
            case 1: {
                BillingReceiver billingReceiver = (BillingReceiver) data;
                AppInfo billingResult = BillingResults.serviceTimeout;
                billingReceiver.log(LogPayloads.newLogPayload(24, 9, billingResult));
                zzco emptyList = zzco.zzl();
                ((AcknowledgeCallback) target).onResult(billingResult, emptyList);
                return;
            }
            case 2: {
                BillingReceiver billingReceiver = (BillingReceiver) data;
                AppInfo billingResult = BillingResults.serviceTimeout;
                billingReceiver.log(LogPayloads.newLogPayload(24, 11, billingResult));
                ((ListCallback) target).onResult(billingResult, null);
                return;
            }
            case 3: {
                BillingReceiver billingReceiver = (BillingReceiver) data;
                AppInfo billingResult = BillingResults.serviceTimeout;
                billingReceiver.log(LogPayloads.newLogPayload(24, 7, billingResult));
                ArrayList emptyList = new ArrayList();
                ((DelayedAction) target).onResult(billingResult, emptyList);
                return;
            }
            case 4: {
                TaskListeners taskListeners = (TaskListeners) target;
                // A canceled source cancels the dependent task without calling the continuation.
                if (((ErrorResult) data).canceled) {
                    ((ErrorResult) taskListeners.callback).setCanceled();
                } else {
                    Object then;
                    try {
                        ThenCallback thenCallback = (ThenCallback) (taskListeners.extra);
                        ErrorResult source = (ErrorResult) data;
                        // The continuation receives the source task itself, and its return value
                        // becomes the dependent task's result.
                        then = thenCallback.then(source);
                    } catch (RuntimeExecutionException e) {
                        // The dependent task fails with the wrapped cause when that cause is an
                        // Exception; any other cause keeps the wrapper.
                        if (e.getCause() instanceof Exception) {
                            ((ErrorResult) taskListeners.callback).setError((Exception) e.getCause());
                        } else {
                            ((ErrorResult) taskListeners.callback).setError(e);
                        }
                        return;
                    } catch (Exception e) {
                        ((ErrorResult) taskListeners.callback).setError(e);
                        return;
                    }
                    ((ErrorResult) taskListeners.callback).setResult(then);
                }
                return;
            }
            case 5: {
                TaskListeners taskListeners = (TaskListeners) target;
                ErrorResult then;
                try {
                    zzq continuation = (zzq) (taskListeners.extra);
                    ErrorResult source = (ErrorResult) data;
                    // Unlike type 4, the continuation returns another task, and the dependent task
                    // takes that task's outcome rather than the return value itself. A canceled
                    // source is not checked here.
                    then = (ErrorResult) continuation.then(source);
                } catch (RuntimeExecutionException e) {
                    if (e.getCause() instanceof Exception) {
                        ((ErrorResult) taskListeners.callback).setError((Exception) e.getCause());
                    } else {
                        ((ErrorResult) taskListeners.callback).setError(e);
                    }
                    return;
                } catch (Exception e) {
                    ((ErrorResult) taskListeners.callback).setError(e);
                    return;
                }
                if (then == null) {
                    // A null task fails the dependent task through the listener object's own
                    // failure path.
                    taskListeners.onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    // Listeners on the returned task run on the shared direct executor.
                    DirectExecutor executor = SharedDefaults.settings;
                    ErrorResult nextTask = then;
                    ListenerQueue listenerQueue = nextTask.listenerQueue;
                    // The dependent task is attached to the returned task three times: as success,
                    // failure and third listener. A flush after each add makes an already
                    // finished task deliver at once.
                    listenerQueue.add(new TaskListeners(executor, taskListeners));
                    nextTask.listenerQueue.flush(nextTask);
                    listenerQueue.add(new TaskListeners(executor, taskListeners));
                    nextTask.listenerQueue.flush(nextTask);
                    listenerQueue.add(new TaskListeners(executor, taskListeners));
                    nextTask.listenerQueue.flush(nextTask);
                }
                return;
            }
            case 6: {
                FakeSplitInstallManager uploadSession = (FakeSplitInstallManager) data;
                FlowState flow = uploadSession.primaryFlow;
                SplitInstallState state = (SplitInstallState) target;
                // The same install state goes to both flows, primary first.
                flow.emit(state);
                uploadSession.secondaryFlow.emit(state);
                return;
            }
            case 7: {
                synchronized (((TaskListeners) target).extra) {
                    // The completion listener is read and called under the same lock as in types 8
                    // and 9.
                    OnCompleteListener onCompleteListener = (OnCompleteListener) ((TaskListeners) target).callback;
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete((ErrorResult) data);
                    }
                }
                return;
            }
            case 8: {
                notifyFailure();
                return;
            }
            case 9: {
                notifySuccess();
                return;
            }
            case 10: {
                BillingReceiver receiver = (BillingReceiver) data;
                AppInfo billingResult = (AppInfo) target;
                // Without a listener, the result is dropped after a log line.
                if (receiver.broadcastManager.listener != null) {
                    receiver.broadcastManager.listener.onPurchasesUpdated(billingResult, null);
                } else {
                    zze.zzk("BillingClient", "No valid listener is set in BroadcastManager");
                }
                return;
            }
            case 11: {
                // Removal errors are logged and swallowed, so they do not escape the thread
                // running this item.
                try {
                    ((PreferenceHolder) target).removeInstalled((HashSet) data);
                } catch (Exception e) {
                    Log.e("SplitCompat", "Failed to remove from splitcompat storage split that is already installed", e);
                }
                return;
            }
            case 12: {
                SessionManager sessionManager = (SessionManager) target;
                SessionCallback sessionCallback = sessionManager.callback;
                SessionState sessionState = (SessionState) data;
                ArrayList moduleNames = sessionState.moduleNames;
                ArrayList languages = SessionManager.toLanguageList(sessionState.languages);
                Bundle bundle = new Bundle();
                // The bundle carries session id 0, status 5, error code 0 and zero bytes. The
                // module and language keys are left out when their lists are empty, and the lists
                // are copied when present.
                bundle.putInt("session_id", 0);
                bundle.putInt("status", 5);
                bundle.putInt("error_code", 0);
                if (!moduleNames.isEmpty()) {
                    bundle.putStringArrayList("module_names", new ArrayList(moduleNames));
                }
                if (!languages.isEmpty()) {
                    bundle.putStringArrayList("languages", new ArrayList(languages));
                }
                bundle.putLong("total_bytes_to_download", 0L);
                bundle.putLong("bytes_downloaded", 0L);
                SplitInstallState installState = SplitInstallState.fromBundle(bundle);
                sessionCallback.onStateUpdate(installState);
                return;
            }
            case 13: {
                Future future = (Future) target;
                // Only a future still running is canceled, with interruption, and only then does
                // the timeout runnable run. A finished or canceled future makes this a no-op.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zze.zzk("BillingClient", "Async task is taking too long, cancel it!");
                    Runnable onTimeout = (Runnable) data;
                    if (onTimeout != null) {
                        onTimeout.run();
                    }
                }
                return;
            }
            default: {
                ErrorResult task = (ErrorResult) data;
                try {
                    // A checked or runtime exception fails the task as it is.
                    task.setResult(((zzfom) target).call());
                } catch (Exception e) {
                    task.setError(e);
                } catch (Throwable throwable) {
                    // Any other Throwable is wrapped in a RuntimeException before failing the
                    // task.
                    task.setError(new RuntimeException(throwable));
                }
            }
        }
    }
}
