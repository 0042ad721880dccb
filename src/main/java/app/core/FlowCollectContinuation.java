/*
 * Continuation frame for collecting a flow. When resumed, it stores the incoming result, sets the
 * sign bit of labelState, and calls collect again on the same flow, passing itself as the
 * continuation.
 */
package app.core;

public final class FlowCollectContinuation extends BaseContinuation {
    public final FlowCollectable flow;
    public Object result;
    public int labelState;
    public FlowCollector collector;

    public FlowCollectContinuation(FlowCollectable flow, Continuation continuation) {
        super(continuation);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        labelState |= Integer.MIN_VALUE;
        return flow.collect(null, this);
    }
}
