package app.core;

import android.content.Context;

/**
 * The app's shared helpers: its preference store, names and folders. An instance is a listener
 * for billing and consent results: subclasses override the step they wait for.
 */
public class AppUtils implements ResultCallback2 {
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

    /**
     * A billing step finished; handed on as onNotify from this listener.
     */
    @Override
    public void onResult(boolean success) {
        onNotify(this, success);
    }

    public void onNotify(Object sender, boolean success) {
    }

    public void onConsentChanged(Object source, boolean granted) {
    }
}
