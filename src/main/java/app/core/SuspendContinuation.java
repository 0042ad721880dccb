package app.core;

/**
 * Holds the state of one suspended owner.execute call, so that call can be re-entered when it
 * resumes.
 */
public final class SuspendContinuation extends ContinuationImpl {
    public final SuspendingTask owner;
    public Object result;
    public int label;
    public StateHolder state;

    public SuspendContinuation(SuspendingTask owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit and keeps the lower bits, so label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
