package app.core;

/**
 * A function of one argument (as Kotlin's Function1).
 */
public interface FunctionInterface {
    /**
     * Takes and returns untyped values.
     */
    Object invoke(Object value);
}
