/*
 * Builds the notification settings screen and keeps its shortcut entry in step with the Android
 * version and the notification permission. onCreatePreferences wires click handlers that differ by
 * API level, styles the shortcut entry from the stored shortcut id and caches it in
 * shortcutPreference. onResume refreshes that entry's enabled state, and onActivityResult starts a
 * ChannelSwitchTask for request code 10.
 */
package lib3c.ui.settings.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import app.core.ChannelSwitchTask;
import app.core.ClickAction;
import app.core.ShortcutHelper;
import app.core.SettingsClickListener;
import app.core.AppUtils;
import app.core.VersionUtils;
import app.core.ThemeUtils;
import app.core.DrawableUtils;

import ccc71.kt.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_base_notification_fragment extends lib3c_preference_fragment {
	/**
	 * Null whenever the inflated screen has no shortcut key; both onCreatePreferences and onResume
	 * reassign it.
	 */
	public Preference shortcutPreference;

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();

		if (data == null)
			return;

		// Falls back to -1 when the result carries no id, and that value is still passed to the
		// task.
		int profile = data.getIntExtra("ccc71.shortcut.ID", -1);

		// Only request code 10 is handled; the task starts first, and the shortcut is created only
		// if ThemeUtils.isSupported returns true.
		if (requestCode == 10) {
			new ChannelSwitchTask(this, activity, profile).execute(new Void[0]);
			if (ThemeUtils.isSupported(getActivity()))
				ShortcutHelper.createShortcut(getActivity());
		}
	}

	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		setPreferencesFromResource(R.xml.at_hcs_notification, rootKey);

		lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
		if (activity == null)
			return;

		PreferenceGroup prefs = getPreferenceScreen();

		// From API 26 the hidden entry goes to setupPreference and three entries get ClickAction
		// code 5 with a group name; below 26 the roles swap and the hidden entry gets
		// SettingsClickListener code 0.
		if (VersionUtils.isAtLeast(26)) {
			activity.setupPreference(prefs, R.string.PREFSKEY_NOTIF_HIDDEN, null);
			Preference p = prefs.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS));
			if (p != null)
				p.setOnPreferenceClickListener(new ClickAction(this, activity, "general", 5));
			p = prefs.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_INSTALL));
			if (p != null)
				p.setOnPreferenceClickListener(new ClickAction(this, activity, "installation", 5));
			p = prefs.findPreference(getString(R.string.PREFSKEY_NOTIF_SETTINGS_RECORD));
			if (p != null)
				p.setOnPreferenceClickListener(new ClickAction(this, activity, "recording", 5));
		} else {
			activity.setupPreference(prefs, R.string.PREFSKEY_NOTIF_SETTINGS, null);
			Preference p = prefs.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
			if (p != null)
				p.setOnPreferenceClickListener(new SettingsClickListener(activity, 0));
		}

		shortcutPreference = prefs.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
		if (shortcutPreference != null) {
			// An id of -1 gives the add title and apps icon and disables the hidden toggle; any
			// other id gives the remove title and kill icon and enables it.
			if (app.core.AppUtils.getShortcutNotificationId(activity) == -1) {
				shortcutPreference.setTitle(R.string.prefs_shortcut_notif);
				shortcutPreference.setSummary(R.string.prefs_notifs_summary);
				shortcutPreference.setIcon(ThemeUtils.getThemedDrawable(activity, R.attr.prefs_apps));
				Preference p = prefs.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
				if (p != null)
					p.setEnabled(false);
			} else {
				shortcutPreference.setTitle(R.string.prefs_shortcut_notif_remove);
				shortcutPreference.setSummary(R.string.prefs_shortcut_notif_remove_summary);
				shortcutPreference.setIcon(ThemeUtils.getThemedDrawable(activity, R.attr.prefs_kill));
				Preference p = prefs.findPreference(getString(R.string.PREFSKEY_NOTIF_HIDDEN));
				if (p != null)
					p.setEnabled(true);
			}
			// One listener covers both states and receives the whole group, not just this entry.
			shortcutPreference.setOnPreferenceClickListener(new ClickAction(this, activity, prefs, 4));
		}

		if (VersionUtils.isAtLeast(33)) {
			if (!DrawableUtils.checkPermissions(activity, null, new String[]{"android.permission.POST_NOTIFICATIONS"}, 0, 11)) {
				shortcutPreference.setEnabled(false);
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		if (VersionUtils.isAtLeast(33)) {
			// enable the shortcut only while notifications are permitted
			lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
			PreferenceGroup prefs = getPreferenceScreen();
			shortcutPreference = prefs.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
			if (activity != null && shortcutPreference != null) {
				// Below API 33 this is skipped and the state set in onCreatePreferences stays;
				// from 33 on, a permission granted outside the app re-enables the entry here.
				shortcutPreference.setEnabled(activity.checkCallingOrSelfPermission("android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
			}
		}

	}

}
