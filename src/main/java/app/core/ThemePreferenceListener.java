/*
 * Handles a change to a list preference whose values are night-mode numbers. It parses the value,
 * labels the summary system, light or dark, and switches AppCompat's default night mode only when
 * the value differs from the mode given at construction.
 */
package app.core;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

/**
 * Applies a new light/dark/system choice to the app: the night mode changes at once and the
 * summary names the new choice.
 */
public final class ThemePreferenceListener implements Preference.OnPreferenceChangeListener {
    public final lib3c_theme_fragment fragment;
    public final lib3c_ui_settings settings;
    public final lib3c_list_preference preference;
    public final int mode;

    public ThemePreferenceListener(lib3c_theme_fragment fragment, lib3c_ui_settings settings, lib3c_list_preference preference, int mode) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
        this.mode = mode;
    }

    @Override
    public boolean onPreferenceChange(Preference changed, Object value) {
        int newMode;
        try {
            newMode = Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            // Returning false rejects a non-numeric value, so the preference keeps its old value.
            return false;
        }
        // Every number that is neither follow-system nor MODE_NIGHT_NO is labelled dark,
        // MODE_NIGHT_YES for example.
        preference.setSummary(newMode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ? R.string.prefs_system_theme :
                newMode == AppCompatDelegate.MODE_NIGHT_NO ? R.string.prefs_light_theme : R.string.prefs_dark_theme);
        if (newMode != mode) {
            AppCompatDelegate.setDefaultNightMode(newMode);
        }
        return true;
    }
}
