package app.core;

/**
 * Stand-in for kotlinx.coroutines' CoroutineStackFrame (minified copy): the caller's frame.
 */
public interface s3 {
    s3 getCallerFrame();
}
