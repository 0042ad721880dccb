package app.core;

/**
 * Stand-in for kotlinx.coroutines' cancel handler base (renamed copy): told the cause of a
 * cancellation.
 */
public abstract class CancelHandler implements Observable, FunctionInterface {
    public abstract void resume(Throwable cause);
}
