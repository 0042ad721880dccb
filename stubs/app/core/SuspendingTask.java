package app.core;

/**
 * Stand-in for a Kotlin suspend function (renamed copy): runs with its continuation.
 */
public interface SuspendingTask {
    Object execute(Object argument, Continuation continuation);
}
