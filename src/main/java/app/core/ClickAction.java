package app.core;

import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import ccc71.kt.R;

import java.util.List;

import lib3c.ui.settings.fragments.lib3c_base_notification_fragment;
import lib3c.ui.settings.lib3c_ui_settings;

/**
 * The settings screens' preference handlers, one kind per use: 4 adds or removes the shortcut
 * notification, 5 opens a notification channel's system settings, 6 starts the debug log, 9 takes
 * a new standby rate, 10 notes a language install that failed; 8 (a billing result listener)
 * records the owned purchases.
 */
public final class ClickAction implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener, FailureListener, ResultListener {
    public final Object owner;
    public final Object target;
    public final Object payload;
    public final int kind;

    public ClickAction(Object owner, Object target, Object payload, int kind) {
        this.owner = owner;
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    /**
     * Kind 8: waits for the owned subscriptions after the owned in-app products (inAppPurchases,
     * reported with inAppResult), then records both as owned and tells the callback, if any,
     * whether both queries succeeded.
     */
    public ClickAction(AppInfo inAppResult, List inAppPurchases, ResultCallback2 callback) {
        // The in-app result goes into owner, its purchases into target and the callback into
        // payload.
        this(inAppResult, inAppPurchases, callback, 8);
    }

    @Override
    public void notifyResult(AppInfo result, List purchases) {
        // ok holds only when both queries returned code 0, the code of BillingResults.ok.
        boolean ok = ((AppInfo) owner).responseCode == 0 && result.responseCode == 0;
        // Each purchase list is recorded whenever it is present, even if its query failed.
        if (target != null)
            PurchaseManager.processPurchases((List) target);
        if (purchases != null)
            PurchaseManager.processPurchases(purchases);
        if (payload != null)
            ((ResultCallback2) payload).onResult(ok);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 4: {
                lib3c_base_notification_fragment fragment = (lib3c_base_notification_fragment) owner;
                lib3c_ui_settings settings = (lib3c_ui_settings) target;
                // -1 means no shortcut notification is set, so the click adds one; otherwise it
                // removes it.
                if (AppUtils.getShortcutNotificationId(settings) == -1) {
                    // the picked shortcut comes back in onActivityResult, request 10
                    Intent intent = new Intent().setClassName(settings, "lib3c.ui.shortcuts.lib3c_shortcut_create");
                    intent.putExtra("title", R.string.prefs_shortcut_notif);
                    fragment.startActivityForResult(intent, 10);
                } else {
                    // The preference shows the add state at once while the removal runs in the
                    // background.
                    new BackgroundTask3(fragment, settings, 0).execute();
                    preference.setTitle(R.string.prefs_shortcut_notif);
                    preference.setSummary(R.string.prefs_notifs_summary);
                    // The hidden-notification option may be absent from the group, so it is
                    // checked for null.
                    Preference hidden = ((PreferenceGroup) payload).findPreference(settings.getString(R.string.PREFSKEY_NOTIF_HIDDEN));
                    if (hidden != null) {
                        hidden.setEnabled(false);
                    }
                }
                return true;
            }
            case 5: {
                lib3c_ui_settings settings = (lib3c_ui_settings) target;
                // This settings screen needs API 26 and both extras: the app package and the
                // channel id.
                Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, settings.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, (String) payload);
                settings.startActivity(intent);
                return true;
            }
            // Reached by kind 6 and by any kind other than 4 or 5.
            default: {
                // debug logging runs until the next support report collects it
                if (AppUtils2.stateHolder == null) {
                    // Only one StateHolder is made; later clicks reuse it.
                    AppUtils2.stateHolder = new StateHolder(preference.getContext());
                }
                ((PreferenceGroup) target).removePreference((Preference) payload);
                return true;
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // kind 9: the standby rate, on when positive
        int rate;
        try {
            // String.valueOf accepts a String or an Integer value alike.
            rate = Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            // Returning false rejects the change, so the stored value stays as it was.
            return false;
        }
        ((Preference) target).setSummary(rate > 0 ? R.string.prefs_notif_sleep_on : R.string.prefs_notif_sleep_off);
        return true;
    }

    @Override
    public void onFailure(Exception e) {
        // kind 10: the chosen language could not be installed; ActionHandler 9 puts the old one back
        Log.w("3c.settings", "Language " + payload + " not installed", e);
    }
}
