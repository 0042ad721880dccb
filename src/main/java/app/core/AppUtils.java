package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import ccc71.kt.R;

import lib3c.lib3c_root;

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

    // no setting of the app chooses other icons or colours for the widgets
    public static boolean isMonochrome() {
        return false;
    }

    public static boolean useFlatIcons() {
        return true;
    }

    public static boolean isIconTintEnabled() {
        return true;
    }

    public static int getPrefInt(int keyRes, int defValue) {
        Context context = lib3c_root.getContext();
        return prefs == null || context == null ? defValue : prefs.getInt(context.getString(keyRes), defValue);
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

    public static boolean isDarkTheme() {
        return !isLightTheme();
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
