package app.core;

/** @noinspection NullableProblems*/
public final class IoDispatcher2 extends CoroutineDispatcher {
    public static final IoDispatcher2 INSTANCE = new IoDispatcher2();

    /**
     * Every runnable goes to the shared default scheduler as a blocking task, with no yield,
     * whatever the context.
     */
    @Override
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultScheduler.defaultScheduler.scheduler.dispatch(runnable, SchedulerConfig.blockingTask, false);
    }

    /**
     * Asking for at least SchedulerConfig.maxParallelism gives nothing stricter than this
     * dispatcher, so it is returned itself and no wrapper is built.
     */
    @Override
    public final CoroutineDispatcher limitedParallelism(int parallelism) {
        FileAccess.checkParallelism(parallelism);
        if (parallelism >= SchedulerConfig.maxParallelism) {
            return this;
        }
        return super.limitedParallelism(parallelism);
    }

    /**
     * Same as dispatch, but with the yield flag set to true.
     */
    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        DefaultScheduler.defaultScheduler.scheduler.dispatch(runnable, SchedulerConfig.blockingTask, true);
    }
}
