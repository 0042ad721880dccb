package app.core;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * Stores the color picked for the user (slot 0), system (1) or kernel (2) apps and shows it in
 * the preference's summary.
 */
public final class ColorClickAction implements ColorChangeListener {
    public final lib3c_theme_colors_fragment fragment;
    public final lib3c_ui_settings settings;
    public final Preference preference;
    public final int slot;

    public ColorClickAction(lib3c_theme_colors_fragment fragment, lib3c_ui_settings settings, Preference preference, int slot) {
        this.fragment = fragment;
        this.settings = settings;
        this.preference = preference;
        this.slot = slot;
    }

    @Override
    public void onColorChanged(int color) {
        // Any slot other than 0 or 1 counts as the kernel slot, for both the key and the summary.
        int key = slot == 0 ? R.string.PREFSKEY_USER_COLOR : slot == 1 ? R.string.PREFSKEY_SYSTEM_COLOR : R.string.PREFSKEY_KERNEL_COLOR;
        int summary = slot == 0 ? R.string.prefs_summary_user_color : slot == 1 ? R.string.prefs_summary_system_color : R.string.prefs_summary_kernel_color;
        // The preference key is a string resource, so it is resolved to its text before storing.
        AppUtils.putInt(color, settings.getString(key));
        showColor(preference, settings.getString(summary), color);
    }

    /**
     * Shows the summary text in the picked color.
     */
    public static void showColor(Preference preference, String summary, int color) {
        SpannableString text = new SpannableString(summary);
        // The span covers the whole summary, from 0 to its length, with no flags.
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), 0);
        // setSummary skips a summary of the same text, so the old one is cleared first
        preference.setSummary(null);
        preference.setSummary(text);
    }
}
