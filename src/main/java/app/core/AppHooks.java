package app.core;

/**
 * The app's start-up hooks: initBackground runs off the main thread when the process starts,
 * postInit on the main thread after it; the main activity classes open the app's screens.
 */
public interface AppHooks {
    Class getMainActivityClass();

    Class getMainActivityPopupClass();

    void postInit(InitContext context);

    /**
     * Runs off the main thread, so it must not touch views.
     */
    void initBackground(InitContext context);
}
