package app.core;

import android.content.Context;

import java.util.Locale;

/**
 * Sizes and shares as text, and sizes for the screen.
 */
public final class SizeFormat {
    /**
     * Stays 1 until applyDisplayScale has run once.
     */
    public static float density = 1f;

    /**
     * A share given in hundredths of a percent, e.g. 2550 gives "25.5%".
     */
    public static String formatPercent(int hundredths) {
        return String.format(Locale.getDefault(), "%.1f%%", hundredths / 100.0f);
    }

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * A size given in KB, e.g. 1536 gives "1.50 MB".
     */
    public static String format(long kb) {
        // For example, 1536 KB becomes 1572864 bytes, then 1536 KB, then 1.5 MB. Inputs above
        // Long.MAX_VALUE / 1024 overflow.
        return formatSize(1, 2, kb * 1024);
    }

    /**
     * A speed given in KB per second, e.g. 2048 gives "2.00 MB" (the caller adds "/s").
     */
    public static String formatSpeed(int kb) {
        return format(kb);
    }

    /**
     * A size given in bytes, in the largest unit (not below minUnit: 0 B, 1 KB, ...) that keeps
     * it at 1 or more, with the given number of decimals below the KB.
     */
    public static String formatSize(int minUnit, int decimals, long bytes) {
        double value = bytes;
        int unit = 0;
        // Values past 1024 TB stay in TB, since the loop stops at the last unit.
        while (unit < UNITS.length - 1 && (unit < minUnit || Math.abs(value) >= 1024)) {
            value /= 1024;
            unit++;
        }
        // B and KB get no decimals, so 1536 bytes with minUnit 0 prints "2 KB" (rounded half up).
        return String.format(Locale.getDefault(), "%." + (unit < 2 ? 0 : decimals) + "f %s", value, UNITS[unit]);
    }

    public static String formatBytes(long bytes) {
        return formatSize(0, 2, bytes);
    }

    /**
     * Keeps the display density of the screen being opened.
     */
    public static void applyDisplayScale(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
