package app.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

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
        SpannableString str = new SpannableString(settings.getString(R.string.prefs_summary_usage_color));
        str.setSpan(new ForegroundColorSpan(color), 0, str.length(), 0);
        // setSummary skips a summary of the same text, so the old one is cleared first
        preference.setSummary(null);
        preference.setSummary(str);
        lib3c_ui_settings.restartActivity(settings);
    }

    @Override
    public boolean onPreferenceChange(Preference changed, Object value) {
        lib3c_ui_settings.restartActivity(settings);
        return true;
    }
}
