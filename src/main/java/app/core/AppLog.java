package app.core;

import android.content.Context;

import ccc71.kt.R;

/**
 * The log of failures seen by the app's background work.
 */
public final class AppLog {

    public static void logException(boolean severe, Throwable th) {
        // severe is passed on unchanged; this class adds nothing to the report.
        Preconditions.logException(severe, th);
    }

    /**
     * The notification's refresh rate in seconds, as set in the notification settings.
     */
    public static int getRefreshRate(Context context) {
        // Five seconds when never set.
        return AppUtils.getPrefs().getInt(context.getString(R.string.PREFSKEY_NOTIFICATION_REFRESH_RATE), 5);
    }

    /**
     * The refresh rate while the screen is off, 0 to stop refreshing then.
     */
    public static int getStandbyRate(Context context) {
        // Zero when never set.
        return AppUtils.getPrefs().getInt(context.getString(R.string.PREFSKEY_NOTIFICATION_STANDBY_RATE), 0);
    }
}
