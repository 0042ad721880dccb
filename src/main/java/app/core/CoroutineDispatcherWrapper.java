/*
 * Runs coroutine work on one TaskScheduler, built from the pool sizes, name and keep-alive given
 * to the constructor.
 */
package app.core;

public abstract class CoroutineDispatcherWrapper extends CloseableKeyHolder {
    public final TaskScheduler scheduler;

    public CoroutineDispatcherWrapper(int corePoolSize, int maxPoolSize, String name, long keepAlive) {
        this.scheduler = new TaskScheduler(corePoolSize, maxPoolSize, name, keepAlive);
    }

    @Override
    public final void dispatch(CoroutineContext context, Runnable runnable) {
        // The context is ignored; plain dispatch passes false and 6 to dispatchTask, while
        // dispatchYield below passes true and 2.
        TaskScheduler.dispatchTask(this.scheduler, runnable, false, 6);
    }

    @Override
    public final void dispatchYield(CoroutineContext context, Runnable runnable) {
        TaskScheduler.dispatchTask(this.scheduler, runnable, true, 2);
    }
}
