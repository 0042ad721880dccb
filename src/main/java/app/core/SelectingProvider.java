package app.core;

public final class SelectingProvider implements Factory {
  public final FactorySupplier first;
  public final FactorySupplier second;
  public final FactorySupplier selector;

  public SelectingProvider(
      FactorySupplier first,
      FactorySupplier second,
      FactorySupplier selector) {
    this.first = first;
    this.second = second;
    this.selector = selector;
  }

  @Override
  public final AppSetIdInfo create(Request request2) {
    return (this.selector.get() != null
            ? ((Factory) this.second
                    .get())
            : ((Factory) this.first
                    .get()))
        .create(request2);
  }
}
