package app.core;

/**
 * Stand-in for kotlinx.coroutines' resumeCancellableWith (minified copy): resumes the continuation
 * with the result.
 */
public final class dc {

    public static void o(Continuation continuation, Object result) {
        continuation.resumeWith(result);
    }
}
