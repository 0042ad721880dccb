package app.core;

/**
 * Runs execute on its own thread; the creator starts it once the subclass fields are set.
 */
public abstract class WorkerThread extends Thread {
    public final Object payload;

    public WorkerThread() {
        this(Thread.MIN_PRIORITY, null);
    }

    public WorkerThread(int priority, Object payload) {
        this.payload = payload;
        setPriority(priority);
    }

    public abstract void execute();

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable th) {
            Preconditions.logException(true, th);
        }
    }
}
