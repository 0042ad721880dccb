package app.core;

/**
 * Work run inside the store's critical section; returns its result.
 */
public interface ExecutableTask {
    /**
     * Work done here holds the store's critical section for its whole length.
     */
    Object execute();
}
