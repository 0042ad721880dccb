package app.core;

/**
 * Runs the work posted to it as a critical section: one piece of work at a time.
 */
public final class SafeExecutor implements AppConfig {
    private final Object lock = new Object();

    public void post(Runnable work) {
        synchronized (lock) {
            work.run();
        }
    }
}
