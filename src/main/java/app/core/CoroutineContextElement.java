/*
 * Base for a context element that acts as its own single-entry context under a fixed key. fold
 * applies the operation once, to the initial value and this element. get and minusKey pass the key
 * matching on to FileAccess helpers. plus returns this element when given the empty context;
 * otherwise it folds the other context onto this one with PlusFolder.
 */
package app.core;

public abstract class CoroutineContextElement implements JobBase {
    private final ContextKey key;

    public CoroutineContextElement(ContextKey key) {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, SequenceSource operation) {
        Preconditions.checkNotNull(operation, "operation");
        return (R) operation.invoke(initial, this);
    }

    @Override
    public JobBase get(ContextKey contextKey) {
        return FileAccess.elementOf(this, contextKey);
    }

    @Override
    public ContextKey getKey() {
        return this.key;
    }

    @Override
    public CoroutineContext minusKey(ContextKey contextKey) {
        return FileAccess.withoutKey(this, contextKey);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        Preconditions.checkNotNull(context, "context");
        // The empty context is handled first, so that case returns this element itself without
        // building a combined context.
        return context == EmptyContext.INSTANCE ? this : (CoroutineContext)context.fold(this, PlusFolder.INSTANCE);
    }
}
