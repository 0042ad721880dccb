package app.core;

public final class FlowCollectorAdapter implements FunctionBase, FlowCollectable {
    public final FlowProducer source;

    public FlowCollectorAdapter(FlowProducer source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ((SuspendingFlow) this.source).collect(collector, continuation);
        // Always reports suspended, whatever the collect call returned.
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
