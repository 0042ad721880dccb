package app.core;

/**
 * Stand-in for Kotlin's FunctionBase (renamed copy): a function that tells its arity.
 */
public interface ArityFunction {
    int getArity();
}
