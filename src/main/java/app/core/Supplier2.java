/*
 * Generic no-argument supplier; each get call returns a T.
 */
package app.core;

public interface Supplier2<T> {
  public T get();
}
