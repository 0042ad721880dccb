package app.core;

/**
 * Stand-in for Kotlin's CoroutineContext.Element under the app's renamed copy: a context of one
 * element, found by its key.
 */
public interface JobBase extends CoroutineContext {
    ContextKey getKey();
}
