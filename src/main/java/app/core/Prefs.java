package app.core;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/**
 * Theme values read from the app's settings, and the date helpers of its calendar.
 */
public final class Prefs {

    public static boolean isDarkTheme() {
        return !AppUtils.isLightTheme();
    }

    /**
     * The background of a selected row: the theme color at a quarter alpha.
     */
    public static int getSelectionColor() {
        // Keeps the RGB and ANDs the alpha with 0x40; an opaque 0xFF2196F3 gives 0x402196F3.
        return AppUtils.getThemeColor() & 0x40FFFFFF;
    }

    /**
     * A merged list handed over by a listener (ActionHandler), with whether any list came.
     */
    public java.util.ArrayList savedList;
    public boolean listSaved;

    /**
     * Threads waiting on this object wake once both fields are set; notifyAll needs the lock,
     * hence synchronized.
     */
    public synchronized void saveList(java.util.ArrayList list, boolean present) {
        savedList = list;
        listSaved = present;
        notifyAll();
    }

    /**
     * Clears the time of day, so that only the date is compared.
     */
    public static void resetTime(Calendar calendar) {
        // HOUR_OF_DAY rather than HOUR, so afternoon times clear as well.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * The month and year of the calendar, as a calendar's header shows them.
     */
    public static String formatMonthYear(Context context, Calendar calendar) {
        // The month day is left out; the form follows the device's locale.
        return DateUtils.formatDateTime(context, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }
}
