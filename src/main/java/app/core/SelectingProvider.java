/*
 * Factory that delegates each create call. When the selector yields a non-null value, the second
 * provider's factory is used; otherwise the first one's is. The choice is made again on every
 * request.
 */
package app.core;

import com.google.android.gms.tasks.Task;

public final class SelectingProvider implements Factory {
  public final RawProvider first;
  public final RawProvider second;
  public final RawProvider selector;

  public SelectingProvider(
      RawProvider first,
      RawProvider second,
      RawProvider selector) {
    this.first = first;
    this.second = second;
    this.selector = selector;
  }

  @Override
  public final Task create(CreationRequest request) {
    return (this.selector.get() != null
            ? ((Factory) this.second
                    .get())
            : ((Factory) this.first
                    .get()))
        .create(request);
  }
}
