package lib3c.ui.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import app.core.ThemeUtils;

/**
 * Receives the app's own package replacement, records the new version code and runs the app's
 * update hook.
 */
public class lib3c_application_updated extends BroadcastReceiver {
    public static int versionCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the app's own replacement is handled.
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            return;
        }
        // If the lookup fails, versionCode keeps its previous value and the update hook still
        // runs.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception ignored) {
        }
        // The application context, which outlives this receiver's short-lived one.
        ThemeUtils.getUpdateListener().onUpdate(context.getApplicationContext());
    }
}
