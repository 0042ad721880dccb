package app.core;

/**
 * Stand-in for kotlinx.coroutines' AbstractCoroutine (minified copy): a coroutine in a context,
 * with its scoped flag (C) and its completion steps (j after an await, k directly).
 */
public abstract class f {
    public f(CoroutineContext context, boolean active) {
    }

    public abstract boolean C();

    public abstract void j(Object state);

    public abstract void k(Object state);
}
