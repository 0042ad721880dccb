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
    /**
     * The theme each open activity was given, to tell when it must be recreated.
     */
    public static final Map<Activity, Integer> activityThemes = new WeakHashMap<>();
    /**
     * This build shows the ad banner (unless "remove ads" is owned).
     */
    public static boolean adsEnabled = true;

    public static AppHooks getApp() {
        return app;
    }

    /**
     * The app follows the system's locale and font scale, so the base context serves as it is.
     */
    public static Context wrapContext(Context base) {
        return base;
    }

    public static int getThemeId() {
        return AppUtils.isLightTheme() ? R.style.AT_Theme_Light : R.style.AT_Theme;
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
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(AppUtils.getThemeColor());
        }
    }

    /**
     * Scales the text of the content as the user's text scale asks.
     */
    public static void applyTheme(Activity activity, ViewGroup content) {
        float scale = AppUtils.getTextScale();
        if (content != null && scale != 1f) {
            StorageUtils.scaleTextSize(activity, content, scale, scale * 0.7f);
        }
    }

    public static int getAttrResource(Context context, int attr) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attr, value, true) ? value.resourceId : 0;
    }

    /**
     * Launcher shortcuts can be published from Android 7.1 (API 25) on.
     */
    public static boolean isSupported(Context context) {
        return Build.VERSION.SDK_INT >= 25;
    }

    public static ShortcutProvider getShortcutProvider() {
        if (shortcutProvider == null) {
            shortcutProvider = (ShortcutProvider) BaseApplication.createHook("lib3c.ui.lib3c_shortcuts", new NoShortcutProvider());
        }
        return shortcutProvider;
    }

    public static boolean isHidden(int id) {
        String hidden = AppUtils.getPrefs().getString("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
        if (hidden == null) {
            return false;
        }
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
                Intent intent = createIntent(context, info);
                ResolveInfo resolved = intent != null ? pm.resolveActivity(intent, 0) : null;
                if (resolved == null) {
                    continue;
                }
                if (info.title == null) {
                    info.title = resolved.loadLabel(pm).toString();
                }
            } else if (!provider.isRequirementFullfilled(context, info)) {
                continue;
            }
            found.add(info);
        }
        groups = found.toArray(new ShortcutInfo2[0]);
    }

    public static ShortcutInfo2 getShortcut(int id) {
        for (ShortcutInfo2 info : getShortcutProvider().getAllShortcuts()) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    public static Intent createIntent(Context context, ShortcutInfo2 info) {
        Intent intent;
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
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("3c.ui", "No app opens " + url);
        }
    }
}
