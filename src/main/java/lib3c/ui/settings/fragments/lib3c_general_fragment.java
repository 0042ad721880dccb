/*
 * Builds the general settings screen by inflating its resource and attaching a change or click
 * listener to each known entry, skipping any key the resource lacks. Value entries get change
 * listeners, while the nav bar and the two reset entries get click listeners, the resets sharing
 * ResetAction with different codes.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ResetAction;
import app.core.GeneralPreferenceChangeListener;
import app.core.SettingsClickListener;

import ccc71.kt.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_general_fragment extends lib3c_preference_fragment {

	@Override
	public final String getHelpUrl() {
		return "https://support.example/wp/?page_id=324";
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.at_hcs_general, rootKey);

		// Without an activity no listener can be built, so the inflated screen is left with no
		// handlers.
		lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
		if (activity == null)
			return;

		PreferenceGroup prefs = getPreferenceScreen();

		Preference pref = prefs.findPreference(getResources().getString(R.string.PREFSKEY_APP_DATA));
		if (pref != null)
			pref.setOnPreferenceChangeListener(new GeneralPreferenceChangeListener(this, activity, pref));

		Preference p = prefs.findPreference(getResources().getText(R.string.PREFSKEY_LANGUAGE));
		if (p != null)
			p.setOnPreferenceChangeListener(new SettingsClickListener(activity, 1));

		// The temperature entry shares the activity's changeListener, the same one the theme
		// screen uses.
		Preference temperature = prefs.findPreference(getResources().getText(R.string.PREFSKEY_TEMPERATURE));
		if (temperature != null)
			temperature.setOnPreferenceChangeListener(activity.changeListener);

		p = prefs.findPreference(getString(R.string.PREFSKEY_RESET_NAV_BAR));
		if (p != null)
			p.setOnPreferenceClickListener(new SettingsClickListener(activity, 2));

		// ResetAction gets 0 for the yes/no reset entry and 1 for the cache reset entry.
		p = prefs.findPreference(getString(R.string.PREFSKEY_RESET_YES_NO));
		if (p != null)
			p.setOnPreferenceClickListener(new ResetAction(this, activity, 0));

		p = prefs.findPreference(getString(R.string.PREFSKEY_RESET_CACHE));
		if (p != null)
			p.setOnPreferenceClickListener(new ResetAction(this, activity, 1));
	}
}
