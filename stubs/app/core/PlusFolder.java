package app.core;

/**
 * Stand-in for Kotlin's CoroutineContext.plus folding step (renamed copy): with no combined
 * context here, the added element replaces what it is folded into.
 */
public final class PlusFolder implements SequenceSource {
    public static final PlusFolder INSTANCE = new PlusFolder();

    @Override
    public Object invoke(Object context, Object element) {
        return element;
    }
}
