/*
 * Hooks that a settings module supplies: support files for an email report, cache clearing, widget
 * export, a header id, the settings activity class and updates after an import.
 */
package app.core;

import android.content.Context;

public interface SettingsProvider {
    void addSupportFiles(Context context, EmailReporter emailReporter, String storagePath, BaseMarker baseMarker);

    void clearCache(Context context);

    void exportWidgets(Context context);

    int getHeaderId();

    Class getSettingsActivity();

    void updateImportedSettings(Context context, String path, String version);
}
