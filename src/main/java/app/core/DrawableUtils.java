package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Drawables loaded, tinted or built for the app's widgets, and the answers to permission and
 * folder-access requests that reach an activity.
 */
public final class DrawableUtils {

    /**
     * A flat bar of the color at the given alpha (0-255), heightPx high.
     */
    public static Drawable createBarDrawable(int color, int alpha, int heightPx) {
        GradientDrawable bar = new GradientDrawable();
        bar.setShape(GradientDrawable.RECTANGLE);
        // The color's own alpha is replaced. Example: 0xFF336699 with alpha 128 gives 0x80336699.
        // Values outside 0-255 lose their high bits.
        bar.setColor((color & 0x00FFFFFF) | (alpha << 24));
        // Width -1 leaves the width to the view; only the height is fixed.
        bar.setSize(-1, heightPx);
        return bar;
    }

    /**
     * An immutable list of the one element.
     */
    public static java.util.List listOf(Object element) {
        // Adding to or removing from the list throws UnsupportedOperationException.
        return java.util.Collections.singletonList(element);
    }

    public static Drawable getDrawable(Context context, int res) {
        return AppCompatResources.getDrawable(context, res);
    }

    /**
     * The icon in the given icon theme; the app has one icon set, so every theme gives the same.
     */
    public static Drawable loadIcon(Context context, int res, int iconTheme) {
        return getDrawable(context, res);
    }

    /**
     * A copy of the drawable tinted with the color; other users of the resource are not touched.
     */
    public static Drawable getTintedDrawable(Context context, int res, int color) {
        Drawable drawable = getDrawable(context, res);
        if (drawable != null) {
            // Must come before setTint. Tinting without it would change the shared state of every
            // drawable from that resource.
            drawable = drawable.mutate();
            drawable.setTint(color);
        }
        return drawable;
    }

    /**
     * Keeps the access the user granted to a picked folder (request 10001) past this run.
     */
    public static void handleActivityResult(Activity activity, int resultCode, Intent data) {
        // data must be non-null here; only the uri inside it may be missing.
        Uri uri = data.getData();
        if (resultCode == Activity.RESULT_OK && uri != null) {
            try {
                // Read and write are both kept. Without this, the grant ends when the app's
                // process ends.
                activity.getContentResolver().takePersistableUriPermission(uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException e) {
                // Thrown when the grant cannot be kept. It is logged, and the folder simply stays
                // unpersisted.
                AppLog.logException(false, e);
            }
        }
    }

    /**
     * Asks for the permissions; the message says why when Android advises it. The app's
     * activities hand the answer to the callback (handlePermissionResult).
     */
    public static void requestPermissions(Activity activity, BooleanListener callback, String[] permissions, int message, int requestCode) {
        // Only the app's own activities can hold the callback. Other activities are still asked,
        // but no callback is set here.
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).setResultCallback(callback);
        }
        for (String permission : permissions) {
            // One toast covers the whole list, since the loop stops at the first permission that
            // needs a reason. A message of 0 shows none.
            if (message != 0 && activity.shouldShowRequestPermissionRationale(permission)) {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
                break;
            }
        }
        // Asked whatever the rationale check gave; the toast only accompanies the system prompt.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Whether every permission is granted; if not, they are asked for (see requestPermissions).
     */
    public static boolean checkPermissions(Activity activity, BooleanListener callback, String[] permissions, int message, int requestCode) {
        for (String permission : permissions) {
            // As soon as one permission is missing, the whole list is asked for, those already
            // granted included.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(activity, callback, permissions, message, requestCode);
                return false;
            }
        }
        return true;
    }

    /**
     * Tells the callback whether every permission asked for was granted.
     */
    public static void handlePermissionResult(int[] grantResults, BooleanListener callback) {
        if (callback == null) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as denied.
        boolean granted = grantResults.length != 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        callback.onChanged(granted);
    }

    /**
     * The int system property of that name, or the default when it is not set.
     */
    public static int systemProp(String name, int defaultValue, int min, int max, int mask) {
        // Integer.getInteger reads a Java system property. An unset or non-numeric value gives
        // defaultValue.
        return Integer.getInteger(name, defaultValue);
    }
}
