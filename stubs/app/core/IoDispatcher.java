package app.core;

/**
 * Stand-in for kotlinx.coroutines' IO dispatcher object (renamed copy), whose one instance
 * the dispatcher holder keeps.
 */
public final class IoDispatcher {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
}
