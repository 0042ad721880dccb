package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The app's look and its start-up hooks.
 */
public final class ThemeUtils {
    /**
     * The hooks the Application handed on at start-up.
     */
    public static AppHooks app = new NullAppHooks();
    /**
     * Set once the first-start work is done; ads wait for it.
     */
    public static boolean initialized;
    /**
     * The home-screen widget an activity was opened from, -1 for none.
     */
    public static int currentWidgetId = -1;
    /**
     * The drawer's entries, as loadGroups last found them.
     */
    public static ShortcutInfo2[] groups = new ShortcutInfo2[0];
    public static ShortcutProvider shortcutProvider;
    public static UpdateListener updateListener;
    public static SettingsProvider settingsProvider;
    /**
     * The theme each open activity was given, to tell when it must be recreated.
     */
    public static final Map<Activity, Integer> activityThemes = new WeakHashMap<>();
    /**
     * This build shows the ad banner (unless "remove ads" is owned).
     */
    public static boolean adsEnabled = true;

    /**
     * Shows the ad banner on the activity where this build shows ads, or always when forced.
     */
    public static void showAds(ActivityHost activity, Context context, boolean force) {
        // force shows the prompt even in builds without ads.
        if (force || adsEnabled)
            activity.showAdsPrompt();
    }

    public static AppHooks getApp() {
        return app;
    }

    /**
     * The base context in the language picked in the settings; with none picked (or no settings
     * yet) the app follows the system's locale, and always its font scale.
     */
    public static Context wrapContext(Context base) {
        // Before the settings exist, the system locale is used.
        String language = AppUtils.getPrefs() != null ? AppUtils.getLanguage(base) : "";
        if (language.isEmpty()) {
            return base;
        }
        // A copy, so the base context's configuration is not changed; the language is a BCP 47 tag
        // such as "pt-BR".
        android.content.res.Configuration config = new android.content.res.Configuration(base.getResources().getConfiguration());
        config.setLocale(java.util.Locale.forLanguageTag(language));
        return base.createConfigurationContext(config);
    }

    /**
     * Opens the soft keyboard on the view once it can take it.
     */
    public static void showKeyboard(Context context, android.view.View view) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            // Posted so the request runs after the focus change has been handled.
            view.post(() -> imm.showSoftInput(view, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT));
        }
    }

    /**
     * The list's scroll position (first visible row and its offset), for restoreListState.
     */
    public static android.os.Bundle saveListState(android.widget.AbsListView list) {
        android.os.Bundle state = new android.os.Bundle();
        state.putInt("list.position", list.getFirstVisiblePosition());
        android.view.View first = list.getChildAt(0);
        // The offset is the first row's top less the list's top padding; e.g. a top of -22 with
        // padding 8 gives -30.
        state.putInt("list.offset", first == null ? 0 : first.getTop() - list.getPaddingTop());
        return state;
    }

    public static void restoreListState(android.widget.AbsListView list, android.os.Bundle state) {
        // Only ListView has setSelectionFromTop; other lists and a null state are left as they
        // are.
        if (state != null && list instanceof android.widget.ListView) {
            ((android.widget.ListView) list).setSelectionFromTop(state.getInt("list.position"), state.getInt("list.offset"));
        }
    }

    public static int getThemeId() {
        return AppUtils.isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme;
    }

    /**
     * The theme of the app's dialog screens, light or dark as the app's theme.
     */
    public static int getDialogTheme() {
        return AppUtils.isLightTheme() ? android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_DeviceDefault_Dialog_Alert;
    }

    /**
     * The icon as the theme shows it: the app ships one drawing of each icon, for light and dark.
     */
    public static int getThemedIcon(Context context, int icon, boolean dark) {
        // The icon is returned as given for either theme.
        return icon;
    }

    public static boolean isScreenOn(Context context) {
        return ((android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    /**
     * The screen a notification target opens: the named activity, or the main screen when there
     * is none of that name.
     */
    public static Class resolveClass(String name) {
        try {
            // Any failure, including a null name, falls back to the main screen.
            return Class.forName(name);
        } catch (Exception e) {
            return getApp().getMainActivityClass();
        }
    }

    public static Intent buildIntent(Context context, Class activity) {
        return new Intent(context, activity);
    }

    /**
     * Notes the theme an activity being attached is given, to tell later when it must be
     * recreated.
     */
    public static void applyTheme(Activity activity) {
        activityThemes.put(activity, getThemeId());
    }

    public static void setActivityTheme(Activity activity) {
        activity.setTheme(getThemeId());
        applyTheme(activity);
    }

    /**
     * Recreates the activity when the theme changed since it was themed.
     */
    public static boolean needsRestart(Activity activity) {
        Integer theme = activityThemes.get(activity);
        // An activity never themed through applyTheme has no entry and is never recreated here.
        // Callers must stop their own setup when this returns true.
        if (theme != null && theme != getThemeId()) {
            activity.recreate();
            return true;
        }
        return false;
    }

    /**
     * Inflated views take the look from the theme's styles; nothing is set view by view.
     */
    public static void applyViewTheme(Activity activity, View parent, String name) {
    }

    /**
     * Colours the status bar with the theme colour.
     */
    public static void applyScreenSettings(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists from Android 5.0 (API 21) on.
            activity.getWindow().setStatusBarColor(AppUtils.getThemeColor());
        }
    }

    /**
     * Scales the text of the content as the user's text scale asks.
     */
    public static void applyTheme(Activity activity, ViewGroup content) {
        float scale = AppUtils.getTextScale();
        // A scale of 1 skips the walk over the views; for 1.2 the second value is 1.2 × 0.7 =
        // 0.84.
        if (content != null && scale != 1f) {
            StorageUtils.scaleTextSize(activity, content, scale, scale * 0.7f);
        }
    }

    public static int getAttrResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        // 0 when the theme lacks attr, or when attr resolves to a plain value with no resource.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    /**
     * The drawable the theme names for attr, null when it names none.
     */
    public static android.graphics.drawable.Drawable getThemedDrawable(Context context, int attr) {
        int res = getAttrResource(context, attr);
        return res != 0 ? androidx.core.content.ContextCompat.getDrawable(context, res) : null;
    }

    /**
     * Whether Android may stop the app's background work to save battery (Doze).
     */
    public static boolean isBatteryOptimized(Context context) {
        android.os.PowerManager pm = (android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // No power service reads as not optimized.
        return pm != null && !pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * The app's settings hooks: lib3c_app_settings when it is part of the build.
     */
    public static SettingsProvider getSettingsProvider() {
        if (settingsProvider == null) {
            // Made once and cached; the DefaultSettingsProvider hook is made first and passed as
            // the fallback argument.
            settingsProvider = (SettingsProvider) BaseApplication.createHook("lib3c.ui.lib3c_app_settings", BaseApplication.createHook("app.core.DefaultSettingsProvider", null));
        }
        return settingsProvider;
    }

    /**
     * Launcher shortcuts can be published from Android 7.1 (API 25) on.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * True when the app is installed on external storage.
     */
    public static boolean isExternalStorage(Context context) {
        // A bit of ApplicationInfo.flags, set while the app lives on external storage.
        return (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0;
    }

    public static UpdateListener getUpdateListener() {
        if (updateListener == null) {
            // Made once and cached, with ApplicationUpdateListener passed as the fallback.
            updateListener = (UpdateListener) BaseApplication.createHook("lib3c.ui.lib3c_updated", new ApplicationUpdateListener());
        }
        return updateListener;
    }

    public static ShortcutProvider getShortcutProvider() {
        if (shortcutProvider == null) {
            // Made once and cached, with NoShortcutProvider passed as the fallback.
            shortcutProvider = (ShortcutProvider) BaseApplication.createHook("lib3c.ui.lib3c_shortcuts", new NoShortcutProvider());
        }
        return shortcutProvider;
    }

    public static boolean isHidden(int id) {
        String hidden = AppUtils.getPrefs().getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        if (hidden == null) {
            return false;
        }
        // The setting is a comma list of ids, or "*" for all; "3,12" hides ids 3 and 12 but not 1
        // or 2, as ids are matched whole.
        if (hidden.equals("*")) {
            return true;
        }
        for (String item : hidden.split(",")) {
            if (item.equals(String.valueOf(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the drawer's entries: the provider's screens the device supports, and the sibling apps
     * that are installed, less those the user hid.
     */
    public static void loadGroups(Context context) {
        ShortcutProvider provider = getShortcutProvider();
        PackageManager pm = context.getPackageManager();
        ArrayList<ShortcutInfo2> found = new ArrayList<>();
        for (ShortcutInfo2 info : provider.getAllShortcuts()) {
            if (isHidden(info.id)) {
                continue;
            }
            if (info.external) {
                // A sibling app is listed only when some activity answers its intent; a missing
                // title is filled with that app's label.
                Intent intent = createIntent(context, info);
                ResolveInfo resolved = intent != null ? pm.resolveActivity(intent, 0) : null;
                if (resolved == null) {
                    continue;
                }
                if (info.title == null) {
                    info.title = resolved.loadLabel(pm).toString();
                }
            } else if (!provider.isRequirementFullfilled(context, info)) {
                // A built-in screen is listed only when the provider finds that the device meets
                // its requirement.
                continue;
            }
            found.add(info);
        }
        // Hidden and unavailable entries are dropped; groups is replaced as a whole.
        groups = found.toArray(new ShortcutInfo2[0]);
    }

    public static ShortcutInfo2 getShortcut(int id) {
        // Searches every shortcut, including hidden or unavailable ones, unlike groups.
        for (ShortcutInfo2 info : getShortcutProvider().getAllShortcuts()) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    public static Intent createIntent(Context context, ShortcutInfo2 info) {
        Intent intent;
        // activityClass wins over activityName; a name that does not parse as a "package/class"
        // component gives null.
        if (info.activityClass != null) {
            intent = new Intent(context, info.activityClass);
        } else if (info.activityName != null) {
            ComponentName component = ComponentName.unflattenFromString(info.activityName);
            if (component == null) {
                return null;
            }
            intent = new Intent(Intent.ACTION_MAIN).setComponent(component);
        } else {
            return null;
        }
        if (info.extraName != null) {
            intent.putExtra(info.extraName, info.extraValue);
        }
        return intent;
    }

    /**
     * Opens a web or store address in the app that handles it.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context other than an Activity needs a new task.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles the address, only a warning is logged.
            Log.w("3c.ui", "No app opens " + url);
        }
    }
}
