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
    /**
     * Null until initContext; getPrefInt falls back to defaults meanwhile, the other readers need
     * it set.
     */
    public static SettingsPrefs prefs;

    /**
     * Opens the preference store of the app once; a service or receiver that starts the process
     * calls it before reading settings.
     */
    public static synchronized void initContext(Context context) {
        if (prefs == null) {
            // The application context, so the store does not keep an activity alive.
            prefs = new SettingsPrefs(context.getApplicationContext(), getPrefsName(context));
        }
    }

    /**
     * Opens the preference store with the app's context, for screens reached before the
     * Application ran.
     */
    public static void initialize() {
        Context context = lib3c_root.getContext();
        // No context yet: the store stays unopened and the call does nothing.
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
        // Follow-system and any other mode fall through to the system's night flag; an undefined
        // flag counts as light.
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
        // Stored as an int, so the size is always whole sp.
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
        // Before the store or the context exists, every read gives its default.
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
        // apply writes in the background; commit below blocks until written.
        editor.apply();
    }

    public static String getString(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public static void commit(SharedPreferences.Editor editor) {
        // Blocks until the values are written; the success result is dropped.
        editor.commit();
    }

    /**
     * The id of the profile being watched, or -1 when none is.
     */
    public static long getWatchedProfileId(Context context) {
        // The key is a fixed string here, not a resource like the other settings.
        return getPrefs().getLong("prefskey.watch.profile.id", -1L);
    }

    /**
     * An editor on the preference store; commit keeps its changes.
     */
    public static DbPreferencesEditor getEditor() {
        // Holds only if the store's editor is a DbPreferencesEditor; any other editor throws
        // ClassCastException.
        return (DbPreferencesEditor) getPrefs().edit();
    }

    /**
     * The app's own folder for the files it saves (backups and presets), in its external files
     * folder when there is one.
     */
    public static String getDataPath(Context context) {
        // Default "1": the external files folder when there is one.
        return getDataFolder(context, getPrefs().getString(context.getString(R.string.PREFSKEY_APP_DATA), "1"));
    }

    /**
     * The data folder an app-data choice names: "1" the external files folder (when there is
     * one), else the internal one.
     */
    public static String getDataFolder(Context context, String appData) {
        // getExternalFilesDir gives null when shared storage is unavailable; the internal folder
        // is used then.
        java.io.File dir = "1".equals(appData) ? context.getExternalFilesDir(null) : null;
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The folder for files the user takes away: support reports and exported settings.
     */
    public static String getStoragePath(Context context) {
        java.io.File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /**
     * The language picked in the settings, "" to follow the system.
     */
    public static String getLanguage(Context context) {
        return getPrefs().getString(context.getString(R.string.PREFSKEY_LANGUAGE), "");
    }

    /**
     * The night mode picked in the theme settings (an AppCompatDelegate mode), following the
     * system by default.
     */
    public static int getThemeMode() {
        return getPrefInt(R.string.PREFSKEY_LIGHT_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * The shortcut shown as a notification, -1 for none.
     */
    public static int getShortcutNotificationId(Context context) {
        return getPrefs().getInt(context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT), -1);
    }

    public static void setNotificationState(Context context, int shortcutId) {
        // putInt takes the value first, then the key.
        putInt(shortcutId, context.getString(R.string.PREFSKEY_NOTIFICATION_SHORTCUT));
    }

    /**
     * The size a text-size label names ("18", "18sp"), else the base size.
     */
    public static float parseTextSize(String label) {
        // The first number in the label wins: "18sp" gives 18, "14.5" gives 14.5, "abc" gives the
        // base size.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\d+(\\.\\d+)?").matcher(label);
        return m.find() ? Float.parseFloat(m.group()) : getBaseTextSize();
    }

    public static void putInt(int value, String key) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public static boolean isDarkTheme() {
        return !isLightTheme();
    }

    // the app's themes are the material light and dark ones: no holo, black or plain theme, one icon set
    public static boolean isHoloTheme() {
        return false;
    }

    public static boolean isBlackTheme() {
        return false;
    }

    public static boolean isPlainTheme(Context context) {
        return false;
    }

    public static boolean isMaterialStyle() {
        return !isHoloTheme();
    }

    public static int getIconTheme() {
        return 0;
    }

    /**
     * The background of every other row in a list: a faint shade against the theme.
     */
    public static int getStripeColor() {
        // Alpha 0x10 is 16 of 255, about 6% black on light themes and white on dark ones.
        return isLightTheme() ? 0x10000000 : 0x10FFFFFF;
    }

    /**
     * The colours of the user, system and kernel parts of the usage charts, as picked in the theme
     * colours settings; by default the ones the picker's reset button gives.
     */
    public static int getUserColor() {
        // Each default depends on the theme at the moment of reading, so an unset color changes
        // when the theme does.
        return getPrefInt(R.string.PREFSKEY_USER_COLOR, isDarkTheme() ? 0xFF0048FF : 0xFF539DFF);
    }

    public static int getSystemColor() {
        return getPrefInt(R.string.PREFSKEY_SYSTEM_COLOR, isDarkTheme() ? 0xFFFF6262 : 0xFFFF3955);
    }

    public static int getKernelColor() {
        return getPrefInt(R.string.PREFSKEY_KERNEL_COLOR, isDarkTheme() ? 0xFF2DAD00 : 0xFF00FF00);
    }

    /**
     * Low-memory-killer presets of the memory tab, in MB per slot from foreground to empty apps.
     */
    public static final int[] veryLightPreset = {8, 12, 16, 24, 28, 32};
    public static final int[] lightPreset = {8, 12, 16, 24, 32, 48};
    public static final int[] mediumPreset = {8, 12, 16, 32, 48, 64};
    public static final int[] aggressivePreset = {8, 12, 32, 48, 64, 96};
    public static final int[] veryAggressivePreset = {8, 16, 48, 64, 96, 128};
    public static final int[] extreme1Preset = {16, 32, 64, 96, 128, 192};
    public static final int[] extreme2Preset = {32, 48, 96, 128, 192, 256};

    /**
     * Text colours of list rows: plain, warning (system items), active (kernel items) and loading.
     */
    public static int getNormalTextColor() {
        // Alpha 0xDE is 222 of 255, about 87% black on light themes; plain white on dark ones.
        return isLightTheme() ? 0xDE000000 : 0xFFFFFFFF;
    }

    public static int getWarningColor() {
        return 0xFFFF8800;
    }

    public static int getActiveColor() {
        return getAccentColor();
    }

    public static int getLoadingTextColor() {
        return 0xFF808080;
    }

    // one icon set: the cleaner icon, in its light-theme variant on a light theme
    public static boolean useShredderIcons() {
        return false;
    }

    public static boolean useLightIcons() {
        return isLightTheme();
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
        // The sender is always this listener itself.
        onNotify(this, success);
    }

    public void onNotify(Object sender, boolean success) {
    }

    public void onConsentChanged(Object source, boolean granted) {
    }
}
