/*
 * Holds two shared scheduler singletons. Both are set once in the static initializer, together
 * with a read that forces SchedulerConfig to load.
 */
package app.core;

public abstract class DispatcherHolder {

    public static final DefaultScheduler ioDispatcher;
    public static final IoDispatcher defaultDispatcher;

    static {
        ioDispatcher = DefaultScheduler.INSTANCE;
        // read for its class initialization
        int config = SchedulerConfig.state;
        defaultDispatcher = IoDispatcher.INSTANCE;
    }
}
