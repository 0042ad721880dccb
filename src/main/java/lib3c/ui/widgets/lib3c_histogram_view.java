package lib3c.ui.widgets;

/**
 * The series colors of the app's charts.
 */
public final class lib3c_histogram_view {
    public static final int[] darkThemeColors = { 0xFF33B5E5, 0xFFAA66CC, 0xFF99CC00, 0xFFFFBB33, 0xFFFF4444 };
    public static final int[] lightThemeColors = { 0xFF0099CC, 0xFF9933CC, 0xFF669900, 0xFFFF8800, 0xFFCC0000 };

    /**
     * The color of series index, repeating after five; a light theme takes the darker shades.
     */
    public static int getSeriesColor(int index, boolean lightTheme) {
        // index must not be negative, or the remainder indexes below zero. Index 7 gives
        // colors[2], since 7 % 5 is 2.
        int[] colors = lightTheme ? lightThemeColors : darkThemeColors;
        return colors[index % colors.length];
    }
}
