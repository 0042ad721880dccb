package lib3c.notifications;

import android.content.Context;
import android.text.TextUtils;

import app.core.AppUtils;

import ccc71.kt.R;

import lib3c.services.permanent_receiver;

/**
 * Starts the notification service after boot or an update while a notification icon pack is
 * chosen in the notification settings.
 */
public class lib3c_notification_receiver extends permanent_receiver {
    @Override
    public boolean isServiceRequired(Context context) {
        // Set up first, since the preferences are read right after.
        AppUtils.initContext(context);
        // A missing and an empty package name both mean no icon pack, so no service.
        return !TextUtils.isEmpty(AppUtils.getPrefs().getString(context.getString(R.string.PREFSKEY_NOTIF_PACKAGE), null));
    }
}
