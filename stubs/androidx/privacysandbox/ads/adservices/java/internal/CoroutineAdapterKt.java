package androidx.privacysandbox.ads.adservices.java.internal;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.CancellationException;

import app.core.CoroutineTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the part of androidx.privacysandbox's coroutine adapter that the code calls by its
 * minified name {@code a}: the served ads-adservices-java jar holds this class, but only with
 * asListenableFuture. It ties a coroutine's result to a future's completer, as that adapter does.
 */
public final class CoroutineAdapterKt {

    /**
     * Completes the completer with the task's value, failure or cancellation once the task ends;
     * returns the tag that names the future.
     */
    public static Object a(final CoroutineTask task, Object tag, final CallbackToFutureAdapter.Completer completer) {
        task.invokeOnCompletion(new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable cause) {
                if (cause == null) {
                    completer.set(task.getCompleted());
                } else if (cause instanceof CancellationException) {
                    completer.setCancelled();
                } else {
                    completer.setException(cause);
                }
                return Unit.INSTANCE;
            }
        });
        return tag;
    }
}
