/*
 * Holds the suspended state of a flow collection; resuming stores the result, sets the top flag
 * bit and re-enters collect on the same flow with this continuation.
 */
package app.core;

public final class CollectContinuation extends ContinuationImpl {
    public FlowCollectable collector;
    public FlowCollector emitter;
    public final FlowCollectable flow;
    public CancellableJob scope;
    public FlowState state;
    public Object value;
    public Object result;
    public int flags;

    public CollectContinuation(FlowCollectable flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= 1 << 31;
        this.flow.collect(null, this);
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
