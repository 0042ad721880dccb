/*
 * Holds two static executors, created once when the class loads and shared by callers.
 */
package app.core;

public abstract class SharedDefaults {
    public static final DispatchingExecutor cache = new DispatchingExecutor();
    public static final DirectExecutor settings = new DirectExecutor();
}
