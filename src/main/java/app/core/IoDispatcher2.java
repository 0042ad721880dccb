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
        CoroutineDispatcherWrapper dispatcher = DefaultScheduler.defaultScheduler;
        TaskKind kind = SchedulerConfig.blockingTask;
        dispatcher.scheduler.dispatch(runnable, kind, false);
    }

    /**
     * Asking for at least SchedulerConfig.maxParallelism gives nothing stricter than this
     * dispatcher, so it is returned itself and no wrapper is built.
     */
    @Override
    public final CoroutineDispatcher limitedParallelism(int i) {
        FileAccess.checkParallelism(i);
        if (i >= SchedulerConfig.maxParallelism) {
            return this;
        }
        return super.limitedParallelism(i);
    }

    /**
     * Same as dispatch, but with the yield flag set to true.
     */
    @Override
    public final void dispatchYield(CoroutineContext coroutineContext, Runnable runnable) {
        CoroutineDispatcherWrapper dispatcher = DefaultScheduler.defaultScheduler;
        TaskKind kind = SchedulerConfig.blockingTask;
        dispatcher.scheduler.dispatch(runnable, kind, true);
    }
}
