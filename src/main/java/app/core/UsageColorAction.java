/*
 * Handles two settings events on the theme screen. A picked usage color is stored under its
 * preference key, shown in the preference summary, and the activity is restarted. A changed
 * preference only triggers the restart. Both paths end in lib3c_ui_settings.restartActivity so the
 * new colors take effect.
 */
package app.core;

import androidx.preference.Preference;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_theme_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Stores the usage (accent) color picked, or takes a changed main-buttons choice; the screen is
 * restarted so the new look shows.
 */
public final class UsageColorAction implements ColorChangeListener, Preference.OnPreferenceChangeListener {
    public final lib3c_theme_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference preference;

    public UsageColorAction(lib3c_theme_fragment fragment, lib3c_ui_settings settings, Preference preference) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
    }

    @Override
    public void onColorChanged(int color) {
        AppUtils.putInt(color, settings.getString(R.string.PREFSKEY_USAGE_COLOR));
        ColorClickAction.showColor(preference, settings.getString(R.string.prefs_summary_usage_color), color);
        lib3c_ui_settings.restartActivity(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference changed, Object value) {
        // Returning true tells the Preference framework to accept and store the new value.
        lib3c_ui_settings.restartActivity(settings);
        return true;
    }
}
