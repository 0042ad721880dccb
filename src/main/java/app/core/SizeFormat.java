package app.core;

import android.content.Context;

/**
 * Sizes for the screen.
 */
public final class SizeFormat {
    public static float density = 1f;

    /**
     * Keeps the display density of the screen being opened.
     */
    public static void applyDisplayScale(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
