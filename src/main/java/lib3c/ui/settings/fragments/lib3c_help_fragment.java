/*
 * Builds the support screen, wiring each entry it finds to a link or menu action and removing some
 * entries depending on license and app state. The donate entry is always removed, in-app is
 * dropped when no in-app ids exist, debug when AppUtils2.stateHolder is set, and ads consent when
 * the ads-removal feature is enabled on a live activity. onActivityResult turns a picked file Uri
 * into an ImportTask, and an "inapp" argument schedules a delayed action.
 */
package lib3c.ui.settings.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.SupportLinkAction;
import app.core.SupportMenuAction;
import app.core.ImportTask;
import app.core.ClickAction;
import app.core.ConfirmDialog;
import app.core.ProLicense;
import app.core.SettingsClickListener;
import app.core.ShellProcess;
import app.core.AppUtils2;
import app.core.DelayedAction2;

import ccc71.kt.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_help_fragment extends lib3c_preference_fragment {

	@Override
	public final String getHelpUrl() {
		return "https://support.example/wp/?page_id=338";
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with a Uri leads to an import; super runs in every case, after
		// the import has begun.
		if (resultCode == Activity.RESULT_OK && data != null) {
			lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
			Uri fileUri = data.getData();
			if (fileUri != null) {
				// Code 1354 hands the task to a ConfirmDialog with the import-confirm text, while
				// 1355 executes it directly.
				if (requestCode == 1354) {
					new ConfirmDialog(getActivity(), R.string.import_settings_confirm, new ImportTask(this, activity, activity, fileUri));
				} else if (requestCode == 1355) {
					new ImportTask(this, activity, activity, fileUri).execute(new Void[0]);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.at_hcs_support, rootKey);

		lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
		if (activity != null) {
			PreferenceGroup prefs = getPreferenceScreen();

			Preference p = prefs.findPreference("support_rate");
			if (p != null)
				p.setOnPreferenceClickListener(new SupportLinkAction(this, activity, 0));

			// Donate is removed whenever it is present, so it never shows.
			p = prefs.findPreference("support_donate");
			if (p != null) {
				prefs.removePreference(p);
			}

			p = prefs.findPreference("support_inapp");
			if (p != null) {
				boolean initialized = ProLicense.initialized;
				p.setOnPreferenceClickListener(new SettingsClickListener(activity, 4));

				// never show no in-app
				if (ProLicense.createInAppsHandler().getAllIDs().length == 0) {
					prefs.removePreference(p);
				}
			}

			p = prefs.findPreference("support_version");
			if (p != null)
				p.setOnPreferenceClickListener(new SupportMenuAction(this, 0));

			p = prefs.findPreference("support_request");
			if (p != null)
				p.setOnPreferenceClickListener(new SupportMenuAction(this, 1));

			p = prefs.findPreference("support_debug");
			if (p != null) {
				// The listener gets the group and the entry itself along with code 6.
				p.setOnPreferenceClickListener(new ClickAction(this, prefs, p, 6));
				// The debug entry gets its listener first and is then removed when
				// AppUtils2.stateHolder is set.
				if (AppUtils2.stateHolder != null) {
					prefs.removePreference(p);
				}
			}

			p = prefs.findPreference("privacy_policy");
			if (p != null)
				p.setOnPreferenceClickListener(new SupportLinkAction(this, activity, 1));

			p = prefs.findPreference("ads_consent");
			if (p != null) {
				// The entry stays when the activity is finishing or the ads-removal feature is
				// off; for example, a live activity with the feature enabled removes it.
				if (activity.isFinishing() || !ProLicense.isFeatureEnabled(activity, ProLicense.createInAppsHandler().getAdsRemovalID(), true))
					p.setOnPreferenceClickListener(new SupportLinkAction(this, activity, 2));
				else
					prefs.removePreference(p);
			}

			p = prefs.findPreference("support_export");
			if (p != null)
				p.setOnPreferenceClickListener(new SupportMenuAction(this, 2));

			p = prefs.findPreference("support_import");
			if (p != null)
				p.setOnPreferenceClickListener(new SupportMenuAction(this, 3));
		}

		// This check sits outside the activity block; a true "inapp" argument posts DelayedAction2
		// code 16 on the current thread's looper 500 ms later.
		Bundle bundle = getArguments();
		if (bundle != null && bundle.getBoolean("inapp")) {
			(new Handler()).postDelayed(new DelayedAction2(activity, 16), 500);
		}
	}
}
