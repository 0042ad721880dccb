/*
 * SettingsProvider in which every hook does nothing. Support files, cache clearing, widget export
 * and imported-settings updates are all ignored. The header id is 0, and the settings screen it
 * names is lib3c_ui_settings.
 */
package app.core;

import android.content.Context;

import lib3c.ui.settings.lib3c_ui_settings;

public final class DefaultSettingsProvider implements SettingsProvider {
    public DefaultSettingsProvider() {
    }

    @Override
    public final void addSupportFiles(Context context, EmailReporter emailReporter, String title, BaseMarker baseMarker) {
    }

    @Override
    public final void clearCache(Context context) {
    }

    @Override
    public final void exportWidgets(Context context) {
    }

    @Override
    public final int getHeaderId() {
        return 0;
    }

    @Override
    public final Class getSettingsActivity() {
        return lib3c_ui_settings.class;
    }

    @Override
    public final void updateImportedSettings(Context context, String message, String path) {
    }
}
