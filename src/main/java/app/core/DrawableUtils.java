package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

/**
 * Drawables, and the answers to permission and folder-access requests that reach an activity.
 */
public final class DrawableUtils {
    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Keeps the access the user granted to a picked folder (request 10001) past this run.
     */
    public static void handleActivityResult(Activity activity, int resultCode, Intent data) {
        Uri uri = data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            try {
                activity.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                AppLog.logException(false, e);
            }
        }
    }

    /**
     * Tells the callback whether every permission asked for was granted.
     */
    public static void handlePermissionResult(int[] grantResults, BooleanListener callback) {
        if (callback == null) {
            return;
        }
        boolean granted = grantResults.length != 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onChanged(granted);
    }
}
