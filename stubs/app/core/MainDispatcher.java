package app.core;

/**
 * Stand-in for kotlinx.coroutines' default dispatcher object (renamed copy), whose one instance
 * the dispatcher holder keeps.
 */
public final class MainDispatcher {
    public static final MainDispatcher INSTANCE = new MainDispatcher();
}
