package app.core;

/**
 * Stand-in for kotlinx.coroutines' event-loop base (minified, not served): it names its thread.
 */
public abstract class ThreadElementBase {
    public abstract Thread getThread();
}
