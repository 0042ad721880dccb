package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Stand-in for kotlinx.coroutines' JobSupport (renamed copy): a job's state, read through its
 * updater. Nothing here links a job to a parent, so a new job has no incomplete state to follow.
 */
public abstract class JobSupport {
    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(JobSupport.class, Object.class, "_state");
    private volatile Object _state;

    /**
     * Ignores active, which kotlinx.coroutines uses as the starting state.
     */
    public JobSupport(boolean active) {
    }

    public void attach(CancellableJob parent) {
    }

    public boolean isLinked() {
        return false;
    }

    public boolean isTerminal() {
        return false;
    }
}
