/*
 * A Continuation that also registers, prepares, delivers to and unregisters FunctionInterface
 * handlers; implementers define the behavior.
 */
package app.core;

public interface ResultRegistry extends Continuation {
  public abstract void register(FunctionInterface handler, Object value);
  public abstract Decision prepare(FunctionInterface handler, Object value);
  public abstract void deliver(Object value);
  public abstract void unregister(FunctionInterface handler);

}
