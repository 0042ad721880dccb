package app.core;

import kotlinx.coroutines.Deferred;

/**
 * A coroutine's pending result, as handed to a future.
 */
public interface CoroutineTask<T> extends Deferred<T> {
}
