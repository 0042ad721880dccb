package app.core;

/**
 * Stand-in for Play services tasks' queue of completion listeners (minified, not served): no
 * listener is queued here, so a flush has nothing to run.
 */
public final class ListenerQueue {

    public void add(Object listener) {
    }

    public void flush(ErrorResult task) {
    }
}
