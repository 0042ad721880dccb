package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import lib3c.lib3c_root;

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

    /**
     * Opens the preference store with the app's context, for screens reached before the
     * Application ran.
     */
    public static void initialize() {
        Context context = lib3c_root.getContext();
        if (prefs == null && context != null) {
            initContext(context);
        }
    }

    public static SettingsPrefs getPrefs() {
        return prefs;
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Stores a string setting; null removes it.
     */
    public static void setPref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void putInt(int value, String key) {
        getPrefs().edit().putInt(key, value).apply();
    }

    /**
     * The app is light unless the system is in night mode.
     */
    public static boolean isLightTheme() {
        Context context = lib3c_root.getContext();
        return context == null
                || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isDarkTheme() {
        return !isLightTheme();
    }

    public static int getAccentColor() {
        return isLightTheme() ? 0xff0277bd : 0xff4fc3f7;
    }

    public static int getThemeColor() {
        return isLightTheme() ? 0xfff5f5f5 : 0xff212121;
    }

    /**
     * The system's font scale already sizes the text; the app adds no scale of its own.
     */
    public static float getTextScale() {
        return 1f;
    }

    /**
     * Buttons listed by a tab (FilterFragment.getPaddingRects) always get their icons.
     */
    public static boolean isPaddingEnabled() {
        return true;
    }

    /**
     * Nothing of the layout is cached between screens, so a new content view needs no refresh.
     */
    public static void refreshLayout() {
    }
}
