package app.core;

/**
 * Stand-in for a kotlinx.coroutines flow state (renamed copy), which adds no members that this app calls.
 */
public interface FlowState {
}
