package app.core;

import java.util.Locale;

/**
 * Sizes and shares as text.
 */
public final class SizeFormat {

    /**
     * A share given in hundredths of a percent, e.g. 2550 gives "25.5%".
     */
    public static String formatPercent(int hundredths) {
        return String.format(Locale.getDefault(), "%.1f%%", hundredths / 100.0f);
    }
}
