/*
 * Builds the notification settings screen and keeps three of its entries in step with stored
 * values. On creation it attaches click handlers to the icon pack, refresh rate and standby rate
 * entries and fills in their summaries. This setup runs only while an activity is attached. Each
 * time the screen starts, the icon pack summary is read again from preferences.
 * setRefreshRateSummary picks the refresh rate summary text, both during setup and for any caller
 * holding the preference.
 */
package lib3c.notifications.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.core.ClickAction;
import app.core.ProLicense;
import app.core.AppLog;
import app.core.AppUtils;
import app.core.NotificationPrefListeners;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_notification_fragment extends lib3c_base_notification_fragment {

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=317";
    }

    /**
     * The threshold is strict: a value of 4 shows the warning string, while 5 or more shows the
     * normal refresh rate summary.
     */
    public final void setRefreshRateSummary(Preference prefRefresh, int value) {
        if (value < 5) {
            // very short refresh rates get a red warning
            SpannableString summary = new SpannableString(getResources().getString(R.string.prefs_summary_refresh_rate_warning));
            // The span runs from index 0 to the full length, so the whole warning text is red, not
            // just part of it.
            summary.setSpan(new ForegroundColorSpan(Color.RED), 0, summary.length(), 0);
            prefRefresh.setSummary(summary);
        }
        else {
            prefRefresh.setSummary(getResources().getString(R.string.prefs_summary_notif_refresh_rate));
        }
    }

    /**
     * The icon pack entry names the chosen pack, read again when the packs screen returns.
     */
    @Override
    public final void onStart() {
        super.onStart();
        // The lookup goes through the fragment rather than the root screen, because onStart can
        // run again after the screen is built.
        Preference prefClick = findPreference(getString(R.string.PREFSKEY_NOTIF_PACKAGE));
        if (prefClick != null) {
            // The stored value is read with a null default, so when no pack has been chosen the
            // summary is set to null and no summary shows.
            prefClick.setSummary(AppUtils.getString(getString(R.string.PREFSKEY_NOTIF_PACKAGE), null));
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        super.onCreatePreferences(savedInstanceState, rootKey);

        // The host is cast to the settings activity, which supplies addRatePreference below. A
        // null activity, before attach, skips all of the setup.
        lib3c_ui_settings activity = (lib3c_ui_settings) getActivity();
        if (activity != null) {
            PreferenceScreen root = getPreferenceScreen();

            Preference prefClick = root.findPreference(getString(R.string.PREFSKEY_NOTIF_PACKAGE));
            if (prefClick != null) {
                // Each preference gets its own listener instance, built with this fragment and the
                // activity.
                prefClick.setOnPreferenceClickListener(new NotificationPrefListeners(this, activity));
            }

            Preference prefRefresh = root.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_REFRESH_RATE));
            if (prefRefresh != null) {
                // The summary is filled from the currently stored rate before the preference is
                // registered for rate selection.
                setRefreshRateSummary(prefRefresh, AppLog.getRefreshRate(activity));
                // The rate preference is registered with the root screen, the key resource, the
                // rate ID from a newly created in-app handler, and a fresh listener.
                activity.addRatePreference(root, R.string.PREFSKEY_NOTIFICATION_REFRESH_RATE, ProLicense.createInAppsHandler().getRateID(), new NotificationPrefListeners(this, activity));
            }

            Preference prefStandby = root.findPreference(getString(R.string.PREFSKEY_NOTIFICATION_STANDBY_RATE));
            if (prefStandby != null) {
                int value = AppLog.getStandbyRate(activity);
                // Any positive standby rate counts as on; a rate of zero or less shows the off
                // summary.
                if (value > 0) prefStandby.setSummary(R.string.prefs_notif_sleep_on);
                else prefStandby.setSummary(R.string.prefs_notif_sleep_off);
                // Unlike the refresh entry, the standby entry is registered with a ClickAction
                // tied to this preference rather than a NotificationPrefListeners.
                activity.addRatePreference(root, R.string.PREFSKEY_NOTIFICATION_STANDBY_RATE, ProLicense.createInAppsHandler().getRateID(), new ClickAction(this, prefStandby, activity, 9));
            }
        }
    }
}
