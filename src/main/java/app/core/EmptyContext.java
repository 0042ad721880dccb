package app.core;

import java.io.Serializable;

import app.core.h3;
import app.core.i3;
import app.core.j3;

public final class EmptyContext implements j3, Serializable {
    /**
     * Single shared instance. Without an equals override, equality is by identity.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object initial, SequenceSource operation) {
        // An empty context has no elements, so the operation is never called.
        return initial;
    }

    @Override
    public final h3 get(i3 key) {
        AppLog.checkNotNull(key, "key");
        return null;
    }

    @Override
    public final j3 minusKey(i3 key) {
        AppLog.checkNotNull(key, "key");
        return this;
    }

    @Override
    public final j3 plus(j3 context) {
        AppLog.checkNotNull(context, "context");
        // Adding to the empty context just yields the other context.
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
