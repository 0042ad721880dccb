package app.core;

/**
 * Starts itself in the constructor, so subclass fields set after super() may not be ready when
 * doWork runs.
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
        start();
    }

    public abstract void doWork();

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable th) {
            Preconditions.logException(true, th);
        }
    }
}
