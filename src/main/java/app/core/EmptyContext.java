/*
 * Singleton coroutine context that holds no elements. get finds nothing, minusKey returns this
 * unchanged, plus returns the other context as is, and fold returns the initial value without
 * calling the operation.
 */
package app.core;

import java.io.Serializable;

public final class EmptyContext implements CoroutineContext, Serializable {
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, SequenceSource operation) {
        return initial;
    }

    @Override
    public final JobBase get(ContextKey key) {
        Preconditions.checkNotNull(key, "key");
        return null;
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        Preconditions.checkNotNull(key, "key");
        return this;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Preconditions.checkNotNull(context, "context");
        // Adding any context to the empty one yields that same context, so INSTANCE.plus(c) is c
        // itself.
        return context;
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }
}
