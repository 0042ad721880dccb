package app.core;

/**
 * Theme values read from the app's settings.
 */
public final class Prefs {

    public static boolean isDarkTheme() {
        return !AppUtils.isLightTheme();
    }

    /**
     * The background of a selected row: the theme color at a quarter alpha.
     */
    public static int getSelectionColor() {
        return AppUtils.getThemeColor() & 0x40FFFFFF;
    }

    /**
     * A merged list handed over by a listener (ActionHandler), with whether any list came.
     */
    public java.util.ArrayList savedList;
    public boolean listSaved;

    public synchronized void saveList(java.util.ArrayList list, boolean present) {
        savedList = list;
        listSaved = present;
        notifyAll();
    }
}
