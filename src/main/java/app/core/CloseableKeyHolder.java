package app.core;

import java.io.Closeable;

/**
 * Closeable variant of {@link ColumnProvider}.
 */
public abstract class CloseableKeyHolder extends ColumnProvider implements Closeable {
  static {
    // Fails when the class loads if ColumnProvider.Key is null.
    Preconditions.checkNotNull(ColumnProvider.Key, "baseKey");
  }
}
