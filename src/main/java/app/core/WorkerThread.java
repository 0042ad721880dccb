package app.core;

/**
 * Runs execute on its own thread; the creator starts it once the subclass fields are set.
 */
public abstract class WorkerThread extends Thread {
    public final Object payload;

    public WorkerThread() {
        // Default priority 1 is Thread.MIN_PRIORITY.
        this(1, null);
    }

    public WorkerThread(int priority, Object obj) {
        this.payload = obj;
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
