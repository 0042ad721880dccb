package app.core;

/**
 * Stand-in for kotlinx.coroutines' CoroutineDispatcher (renamed copy): a context element under
 * its Key that runs blocks; no dispatcher here limits its parallelism.
 */
public abstract class CoroutineDispatcher extends CoroutineContextElement {
    public static final ContextKey Key = new ContextKey() {
    };

    public CoroutineDispatcher() {
        super(Key);
    }

    public abstract void dispatch(CoroutineContext context, Runnable block);

    public boolean isDispatchNeeded(CoroutineContext context) {
        return true;
    }

    public void dispatchYield(CoroutineContext context, Runnable block) {
        dispatch(context, block);
    }

    public CoroutineDispatcher limitedParallelism(int parallelism) {
        return this;
    }
}
