/*
 * Builds the theme settings screen. Font size, tab font size, tab style, icon theme and main
 * buttons pass through activity.setupThemedPreference with the advanced-theme in-app id. The usage
 * color entry shows its summary in the current accent color and opens a UsageColorAction through
 * ActionHandler code 13. The light/dark entry's summary reflects the current night mode.
 */
package lib3c.ui.settings.fragments;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.UsageColorAction;
import app.core.ThemePreferenceListener;
import app.core.ProLicense;
import app.core.AppUtils;
import app.core.ActionHandler;

import ccc71.kt.R;

import lib3c.ui.settings.lib3c_ui_settings;
import lib3c.ui.settings.prefs.lib3c_list_preference;

public class lib3c_theme_fragment extends lib3c_preference_fragment {

	@Override
	public final String getHelpUrl() {
		return "https://support.example/wp/?page_id=325";
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.at_hcs_theme, rootKey);

		lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
		if (activity == null)
			return;

		PreferenceScreen prefs = getPreferenceScreen();

		// Each call asks a new in-app handler for the advanced-theme id; these first three and the
		// icon theme call pass the activity's shared changeListener.
		activity.setupThemedPreference(prefs, R.string.PREFSKEY_FONT_SIZE, ProLicense.createInAppsHandler().getAdvancedThemeID(), activity.changeListener);
		activity.setupThemedPreference(prefs, R.string.PREFSKEY_TAB_FONT_SIZE, ProLicense.createInAppsHandler().getAdvancedThemeID(), activity.changeListener);
		activity.setupThemedPreference(prefs, R.string.PREFSKEY_TAB_STYLE, ProLicense.createInAppsHandler().getAdvancedThemeID(), activity.changeListener);

		// The lookup is guarded, but the same user value is used again in the final call.
		Preference user = prefs.findPreference(getString(R.string.PREFSKEY_USAGE_COLOR));
		if (user != null) {
			SpannableString str = new SpannableString(getString(R.string.prefs_summary_usage_color));
			str.setSpan(new ForegroundColorSpan(AppUtils.getAccentColor()), 0, str.length(), 0);
			user.setSummary(str);
			UsageColorAction listener = new UsageColorAction(this, activity, user);
			user.setOnPreferenceClickListener(new ActionHandler(13, activity, listener));
		}

		activity.setupThemedPreference(prefs, R.string.PREFSKEY_ICON_THEME, ProLicense.createInAppsHandler().getAdvancedThemeID(), activity.changeListener);

		lib3c_list_preference darkTheme = (lib3c_list_preference) prefs.findPreference(getString(R.string.PREFSKEY_LIGHT_THEME));
		if (darkTheme != null) {
			// MODE_NIGHT_FOLLOW_SYSTEM gives the system text and MODE_NIGHT_NO the light text; any
			// other mode, such as MODE_NIGHT_YES, gives the dark text.
			int mode = AppUtils.getThemeMode();
			darkTheme.setSummary(mode==AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ? R.string.prefs_system_theme :
					mode == AppCompatDelegate.MODE_NIGHT_NO ? R.string.prefs_light_theme : R.string.prefs_dark_theme);
			// The listener is given the mode read when the screen was built, along with the entry
			// itself.
			darkTheme.setOnPreferenceChangeListener(new ThemePreferenceListener(this, activity, darkTheme, mode));
		}

		// Unlike the other themed entries, main buttons gets a fresh UsageColorAction for the
		// usage color entry as its last argument instead of changeListener.
		activity.setupThemedPreference(prefs, R.string.PREFSKEY_MAIN_BUTTONS, ProLicense.createInAppsHandler().getAdvancedThemeID(), new UsageColorAction(this, activity, user));
	}
}
