package app.core;

public final class PredicateFunction extends FunctionBase implements FunctionInterface {
    public static final PredicateFunction castFilter = new PredicateFunction(1, 0);
    public static final PredicateFunction nullCheck = new PredicateFunction(1, 1);
    public final int kind;
    public PredicateFunction(final int arity, final int kind) { super(arity); this.kind = kind; }
    
    @Override
    public final Object invoke(final Object argument) {
        // Kind 0 narrows a JobBase to a CoroutineDispatcher, or returns null if it is not one. Every
        // other kind tests its argument for null.
        switch (kind) {
            case 0: {
                final JobBase job = (JobBase) argument;
                return job instanceof CoroutineDispatcher ? job : null;
            }
            default:
                return argument == null;
        }
    }
}
