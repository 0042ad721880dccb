package app.core;

public final class FlowCollectorAdapter implements FlowCollectable {
    public final FlowProducer source;

    public FlowCollectorAdapter(FlowProducer source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        ((FlowCollectable) this.source).collect(collector, continuation);
        // Always reports suspended, whatever the collect call returned.
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
