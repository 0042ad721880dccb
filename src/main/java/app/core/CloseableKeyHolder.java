package app.core;

import java.io.Closeable;

/**
 * Closeable variant of {@link CoroutineDispatcher}.
 */
public abstract class CloseableKeyHolder extends CoroutineDispatcher implements Closeable {
  static {
    // Fails when the class loads if CoroutineDispatcher.Key is null.
    Preconditions.checkNotNull(CoroutineDispatcher.Key, "baseKey");
  }
}
