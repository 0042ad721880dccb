package app.core;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_shortcut_service;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Shows the shortcut picked for the notification: stores its id, updates the notification, then
 * rebuilds the notification page so it offers the removal. Built for an SD settings screen, it
 * sets the read-ahead size (KB) of the card the screen shows.
 */
public final class ChannelSwitchTask extends BackgroundTask {
    public final lib3c_base_notification_fragment fragment;
    public final lib3c_ui_settings settings;
    public final int shortcutId;
    public final SettingsScreen screen;

    public ChannelSwitchTask(lib3c_base_notification_fragment fragment, lib3c_ui_settings settings, int shortcutId) {
        this.fragment = fragment;
        this.settings = settings;
        this.shortcutId = shortcutId;
        this.screen = null;
    }

    public ChannelSwitchTask(SettingsScreen screen, int readAheadKb) {
        this.fragment = null;
        this.settings = null;
        // On this path, shortcutId holds the read-ahead size in KB.
        this.shortcutId = readAheadKb;
        this.screen = screen;
    }

    @Override
    public Object doInBackground(Object[] params) {
        if (screen != null) {
            SdBenchmarkFragment sd = screen.fragment;
            IoTuning readAhead = new IoTuning(sd.getAppContext(), 1);
            Integer[] sizes = readAhead.getValuesAsIntegers();
            // Only the card at currentIndex changes; every other size is written back as it was
            // read.
            sizes[sd.currentIndex] = shortcutId;
            readAhead.applyArray(sizes);
            // The sizes are read again after applying, so the fragment shows what the system
            // actually took.
            sd.readCacheSizes = readAhead.getValuesAsIntegers();
            return null;
        }
        // The id is stored first, so the shortcut service update uses it.
        AppUtils.setNotificationState(settings, shortcutId);
        lib3c_shortcut_service.update(settings);
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        // The fragment may be gone by now. The SD path has no fragment and skips this.
        if (fragment != null && fragment.isAdded()) {
            // Rebuilding with the current screen's key keeps the user on the same page.
            fragment.onCreatePreferences(null, fragment.getPreferenceScreen().getKey());
        }
    }
}
