package app.core;

/**
 * Stand-in for Kotlin's intercepted (minified copy): with no interceptor here, the continuation
 * itself.
 */
public final class cl {

    public static Continuation g(Continuation continuation) {
        return continuation;
    }
}
