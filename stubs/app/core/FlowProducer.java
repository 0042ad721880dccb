package app.core;

/**
 * Stand-in for a kotlinx.coroutines flow block (renamed copy), which adds no members that this app calls.
 */
public interface FlowProducer {
}
