/*
 * Cancel handler that passes a throwable to its handler at most once, even when called from
 * several threads at the same time. It does this with an atomic compare-and-set on _invoked.
 * invoke casts its argument to Throwable and returns the unit value.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeOnce extends CancelHandler {
    public static final AtomicIntegerFieldUpdater invokedUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeOnce.class, "_invoked");
    /**
     * Starts at 0 and becomes 1 on the first resume; it is changed only through invokedUpdater.
     */
    private volatile int _invoked;
    public final FunctionInterface handler;

    @Override
    public final void resume(Throwable th) {
        // Only the first call passes the throwable on to the handler
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            this.handler.invoke(th);
        }
    }

    public ResumeOnce(FunctionInterface handler) {
        this.handler = handler;
    }

    @Override
    public final Object invoke(Object cause) {
        resume((Throwable) cause);
        return UnitValue.INSTANCE;
    }
}
