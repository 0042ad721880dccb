/*
 * Holds the notification settings fragment and its settings activity, so one object can answer
 * both a preference click and a preference change.
 */
package app.core;

import android.content.Intent;

import androidx.preference.Preference;

import lib3c.notifications.activities.lib3c_notification_packs;
import lib3c.notifications.fragments.lib3c_notification_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The notification screen's handlers: a click opens the notification icon packs screen, a new
 * refresh rate updates its summary.
 */
public final class NotificationPrefListeners implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final lib3c_notification_fragment fragment;
    public final lib3c_ui_settings settings;

    public NotificationPrefListeners(lib3c_notification_fragment fragment, lib3c_ui_settings settings) {
        this.fragment = fragment;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The settings activity serves as the context that launches the packs screen.
        settings.startActivity(new Intent(settings, lib3c_notification_packs.class));
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        int rate;
        try {
            rate = Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            // A value that is not an integer, for example "abc", is rejected and not saved, and
            // the summary stays as it was.
            return false;
        }
        fragment.setRefreshRateSummary(preference, rate);
        return true;
    }
}
