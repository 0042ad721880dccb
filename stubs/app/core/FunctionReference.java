package app.core;

/**
 * Stand-in for Kotlin's FunctionReferenceImpl (renamed copy): a function of the given arity that
 * names a method.
 */
public abstract class FunctionReference extends FunctionBase {
    public FunctionReference(int arity, Class owner, String name, String signature, int flags) {
        // Keeps only the arity; Kotlin's also keeps owner, name and signature.
        super(arity);
    }
}
