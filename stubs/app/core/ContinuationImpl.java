package app.core;

/**
 * Stand-in for Kotlin's ContinuationImpl under the app's renamed copy.
 */
public abstract class ContinuationImpl extends BaseContinuation {
    public ContinuationImpl(Continuation completion) {
        super(completion);
    }
}
