/*
 * Callback holding a coroutine context, resumed once with a result value.
 */
package app.core;

public interface Continuation {
    CoroutineContext getContext();

    void resumeWith(Object value);
}
