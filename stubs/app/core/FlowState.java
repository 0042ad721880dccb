package app.core;

/**
 * Stand-in for a kotlinx.coroutines flow state (renamed copy): a value is emitted to it.
 */
public interface FlowState {
    void emit(Object value);
}
