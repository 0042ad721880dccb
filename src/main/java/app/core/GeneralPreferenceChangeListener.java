/*
 * Handles a new app-data folder choice by starting an AppDataLinkTask. The task receives the
 * currently stored app-data setting, the current data path and the new folder.
 */
package app.core;

import androidx.preference.Preference;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_general_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public final class GeneralPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final lib3c_general_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference targetPreference;

    public GeneralPreferenceChangeListener(lib3c_general_fragment fragment, lib3c_ui_settings settings, Preference targetPreference) {
        this.fragment = fragment;
        this.settings = settings;
        this.targetPreference = targetPreference;
    }

    @Override // androidx.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast throws ClassCastException if the new value is not a String, and a null value
        // starts no task.
        String newFolder = (String) newValue;
        if (newFolder != null) {
            lib3c_ui_settings settings = this.settings;
            // Reads the stored setting under the key named by PREFSKEY_APP_DATA, falling back to
            // "1" when it is absent.
            String currentValue = AppUtils.getPrefs().getString(settings.getString(R.string.PREFSKEY_APP_DATA), "1", false);
            String dataFolder = AppUtils.getDataPath(settings);
            new AppDataLinkTask(this, settings, this.fragment.getString(R.string.text_analyzing_content), dataFolder, newFolder, currentValue).execute(new Void[0]);
        }
        // Returning true lets the preference keep the new value at once, before the task has
        // finished and even when no task was started.
        return true;
    }
}
