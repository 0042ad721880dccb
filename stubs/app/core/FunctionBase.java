package app.core;

/**
 * Stand-in for Kotlin's Lambda base (renamed copy): a function of a given arity.
 */
public abstract class FunctionBase implements ArityFunction {
    public final int arity;

    public FunctionBase(int arity) {
        this.arity = arity;
    }

    @Override
    public int getArity() {
        return arity;
    }
}
