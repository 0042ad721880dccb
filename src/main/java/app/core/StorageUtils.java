package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Helpers for a tab's views: button icons and text size.
 */
public final class StorageUtils {
    /**
     * Gives each listed button its icon, the light or dark one for the theme; a row is {view id,
     * dark icon, light icon}.
     */
    public static void applyPadding(Context context, ViewGroup root, int[][] buttons) {
        // A null button table or root leaves every view unchanged.
        if (buttons == null || root == null) {
            return;
        }
        boolean light = AppUtils.isLightTheme();
        for (int[] button : buttons) {
            View view = root.findViewById(button[0]);
            // Ids that are not found, or are not TextViews, are skipped.
            if (view instanceof TextView) {
                ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(light ? button[2] : button[1], 0, 0, 0);
            }
        }
    }

    /**
     * Scales the text of every view under root by the text scale (heightScale is 70% of it).
     */
    public static void scaleTextSize(Context context, View root, float widthScale, float heightScale) {
        // heightScale is 70% of the text scale, so 0.7 gives 1 and no change, and 1.4 doubles the
        // text.
        float scale = heightScale / 0.7f;
        if (scale == 1f) {
            return;
        }
        if (root instanceof TextView) {
            TextView text = (TextView) root;
            // Read and set in pixels so the scale is applied once, not through the density again.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * scale);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses into every descendant with the same scales.
                scaleTextSize(context, group.getChildAt(i), widthScale, heightScale);
            }
        }
    }

    /**
     * A tab may not work while its activity is missing or closing.
     */
    public static boolean isRestricted(Activity activity) {
        // A null activity counts as restricted too.
        return activity == null || activity.isFinishing();
    }
}
