package app.core;

/**
 * Stand-in for Kotlin's coroutine intrinsics (renamed copy): the marker a suspended step returns.
 */
public final class CoroutineState {
    public static final Object COROUTINE_SUSPENDED = new Object();
}
