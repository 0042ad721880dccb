package app.core;

/**
 * The app's look and its start-up hooks.
 */
public final class ThemeUtils {
    /**
     * The hooks the Application handed on at start-up.
     */
    public static AppHooks app = new NullAppHooks();

    public static AppHooks getApp() {
        return app;
    }
}
