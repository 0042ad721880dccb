package app.core;

/**
 * Stand-in for Kotlin's CoroutineContext under the app's renamed copy: elements found by key.
 */
public interface CoroutineContext {
    <R> R fold(R initial, SequenceSource operation);

    JobBase get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);

    CoroutineContext plus(CoroutineContext context);
}
