package app.core;

import android.content.Context;

import java.util.Locale;

/**
 * Sizes and shares as text, and sizes for the screen.
 */
public final class SizeFormat {
    public static float density = 1f;

    /**
     * A share given in hundredths of a percent, e.g. 2550 gives "25.5%".
     */
    public static String formatPercent(int hundredths) {
        return String.format(Locale.getDefault(), "%.1f%%", hundredths / 100.0f);
    }

    /**
     * Keeps the display density of the screen being opened.
     */
    public static void applyDisplayScale(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
