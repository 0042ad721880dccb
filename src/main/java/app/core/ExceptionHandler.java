package app.core;

/**
 * A failure that knows how to recover once it reaches the listener of the task it ended.
 */
public abstract class ExceptionHandler extends Exception {
    /**
     * Being an Exception, it can be a task's failure and carry its own recovery.
     */
    public abstract void handle();
}
