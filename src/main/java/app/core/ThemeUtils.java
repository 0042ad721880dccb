package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * The app's look and its start-up hooks.
 */
public final class ThemeUtils {
    /**
     * The hooks the Application handed on at start-up.
     */
    public static AppHooks app = new NullAppHooks();
    /**
     * This build shows the ad banner (unless "remove ads" is owned).
     */
    public static boolean adsEnabled = true;

    public static AppHooks getApp() {
        return app;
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
