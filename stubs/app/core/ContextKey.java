package app.core;

/**
 * Stand-in for Kotlin's CoroutineContext.Key under the app's renamed copy.
 */
public interface ContextKey {
}
