/*
 * A source whose collect call feeds a FlowCollector under a Continuation and returns an untyped
 * result.
 */
package app.core;

public interface FlowCollectable {
    Object collect(FlowCollector flowCollector, Continuation continuation);
}
