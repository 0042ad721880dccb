package app.core;

public abstract class DispatcherHolder {

    public static final MainDispatcher ioDispatcher;
    public static final IoDispatcher defaultDispatcher;

    static {
        ioDispatcher = MainDispatcher.INSTANCE;
        // read for its class initialization
        int config = SchedulerConfig.state;
        defaultDispatcher = IoDispatcher.INSTANCE;
    }
}
