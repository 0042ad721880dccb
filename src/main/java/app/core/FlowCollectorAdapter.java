/*
 * Forwards collect, with the same collector and continuation, to the wrapped producer, which must
 * also implement FlowCollectable or the cast fails.
 */
package app.core;

public final class FlowCollectorAdapter implements FlowCollectable {
    public final FlowProducer source;

    public FlowCollectorAdapter(FlowProducer source) {
        this.source = source;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        return ((FlowCollectable) this.source).collect(collector, continuation);
    }
}
