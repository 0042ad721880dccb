package app.core;

/**
 * Stand-in for kotlinx.coroutines' FlowCollector (renamed copy), which adds no members that this app calls.
 */
public interface FlowCollector {
}
