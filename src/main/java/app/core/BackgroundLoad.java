package app.core;

/**
 * A screen that loads its values through SettingsAsyncTask: read off the main thread, then shown.
 */
public interface BackgroundLoad {
    /**
     * Runs off the main thread, so it must not touch views.
     */
    void loadInBackground();

    void showLoaded();
}
