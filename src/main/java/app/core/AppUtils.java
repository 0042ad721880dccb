package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import ccc71.kt.R;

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

    public static SettingsPrefs getPrefs() {
        return prefs;
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_preferences";
    }

    /**
     * Light unless night mode is forced on, or follows a system that is in night mode.
     */
    public static boolean isLightTheme() {
        int mode = AppCompatDelegate.getDefaultNightMode();
        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {
            return false;
        }
        if (mode == AppCompatDelegate.MODE_NIGHT_NO) {
            return true;
        }
        return (Resources.getSystem().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * The usage color the user picked, holo blue by default.
     */
    public static int getAccentColor() {
        return getPrefInt(R.string.PREFSKEY_USAGE_COLOR, 0xFF33B5E5);
    }

    /**
     * The color widgets are tinted with: the accent color.
     */
    public static int getThemeColor() {
        return getAccentColor();
    }

    /**
     * The text size (sp) chosen in the settings, 18 by default.
     */
    public static float getBaseTextSize() {
        return getPrefInt(R.string.PREFSKEY_FONT_SIZE, 18);
    }

    public static boolean isMonochrome() {
        return getPrefBoolean(R.string.PREFSKEY_MONOCHROME, false);
    }

    public static boolean useFlatIcons() {
        return getPrefBoolean(R.string.PREFSKEY_FLAT_ICONS, true);
    }

    public static boolean isIconTintEnabled() {
        return getPrefBoolean(R.string.PREFSKEY_ICON_TINT, true);
    }

    public static int getPrefInt(int keyRes, int defValue) {
        Context context = lib3c_root.getContext();
        return prefs == null || context == null ? defValue : prefs.getInt(context.getString(keyRes), defValue);
    }

    public static boolean getPrefBoolean(int keyRes, boolean defValue) {
        Context context = lib3c_root.getContext();
        return prefs == null || context == null ? defValue : prefs.getBoolean(context.getString(keyRes), defValue);
    }
}
