package app.core;

import android.content.Context;

/**
 * The app's shared helpers: its preference store, names and folders.
 */
public final class AppUtils {
    public static SettingsPrefs prefs;

    /**
     * Opens the preference store of the app once; a service or receiver that starts the process
     * calls it before reading settings.
     */
    public static synchronized void initContext(Context context) {
        if (prefs == null) {
            prefs = new SettingsPrefs(context.getApplicationContext(), getPrefsName(context));
        }
    }

    public static SettingsPrefs getPrefs() {
        return prefs;
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }
}
