package app.core;

/**
 * Stand-in for kotlinx.coroutines' recoverResult (minified copy): the state as the result.
 */
public final class k1 {

    /**
     * Returns even a failed state, which kotlinx.coroutines rethrows instead.
     */
    public static Object f(Object state) {
        return state;
    }
}
