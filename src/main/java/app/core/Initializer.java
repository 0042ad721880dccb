package app.core;

/**
 * Computes a value once asked for it (see {@link LazyValue}).
 */
public interface Initializer {
    Object invoke();
}
