/*
 * Builds the color settings screen for the user, system and kernel colors. For each entry it tints
 * the summary with the current color from AppUtils and attaches a ColorClickAction, with index 0,
 * 1 or 2, wrapped in an ActionHandler with code 10, 11 or 12. The single variable user is reused
 * for all three entries, so each block must finish before the next lookup.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ColorClickAction;
import app.core.AppUtils;
import app.core.ActionHandler;

import ccc71.kt.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_theme_colors_fragment extends lib3c_preference_fragment {

	@Override
	public final String getHelpUrl() {
		return "https://support.example/wp/?page_id=325";
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.at_hcs_general_colors, rootKey);

		lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
		if (activity == null)
			return;

		PreferenceGroup prefs = getPreferenceScreen();

		Preference user = prefs.findPreference(getString(R.string.PREFSKEY_USER_COLOR));
		SpannableString str = new SpannableString(getString(R.string.prefs_summary_user_color));
		// The span runs from 0 to the string's length, so the whole summary is drawn in the
		// current user color.
		str.setSpan(new ForegroundColorSpan(AppUtils.getUserColor()), 0, str.length(), 0);
		user.setSummary(str);
		// The action gets the entry and index 0 and is wrapped in ActionHandler code 10 before it
		// becomes the click listener.
		ColorClickAction listener = new ColorClickAction(this, activity, user, 0);
		user.setOnPreferenceClickListener(new ActionHandler(10, activity, listener));

		// The system color repeats the pattern with index 1 and code 11.
		user = prefs.findPreference(getString(R.string.PREFSKEY_SYSTEM_COLOR));
		str = new SpannableString(getString(R.string.prefs_summary_system_color));
		str.setSpan(new ForegroundColorSpan(AppUtils.getSystemColor()), 0, str.length(), 0);
		user.setSummary(str);
		listener = new ColorClickAction(this, activity, user, 1);
		user.setOnPreferenceClickListener(new ActionHandler(11, activity, listener));

		// The kernel color uses index 2 and code 12.
		user = prefs.findPreference(getString(R.string.PREFSKEY_KERNEL_COLOR));
		str = new SpannableString(getString(R.string.prefs_summary_kernel_color));
		str.setSpan(new ForegroundColorSpan(AppUtils.getKernelColor()), 0, str.length(), 0);
		user.setSummary(str);
		listener = new ColorClickAction(this, activity, user, 2);
		user.setOnPreferenceClickListener(new ActionHandler(12, activity, listener));
	}
}
