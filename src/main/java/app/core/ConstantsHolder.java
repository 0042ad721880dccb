package app.core;

/**
 * Fixed names: this app's package and the store pages its buttons open (appended to
 * text_store_url).
 */
public final class ConstantsHolder {
    /**
     * This app's package.
     */
    public static final String value = ccc71.kt.R.class.getPackage().getName();
    /**
     * The Pro licence's store page, the one InAppPurchaseDialog offers.
     */
    public static final String PATH_PRO = "ccc71.at";
    /**
     * This app's own store page; the donate, plus and lite buttons open it too, as no other page
     * is named for them.
     */
    public static final String PATH_DEFAULT = value;
    /**
     * Derived from value, which follows the R class's package, so a build with another package
     * opens its own page.
     */
    public static final String PATH_DONATE = value;
    public static final String PATH_PLUS = value;
    public static final String PATH_LITE = value;
    /**
     * The sibling apps the drawer and shortcuts open: each the package part of the activity name
     * its shortcut gives (lib3c_shortcuts).
     */
    public static final String taskManagerPackage = "lib3c.app.task_manager";
    public static final String taskRecorderPackage = "lib3c.app.task_recorder";
    /**
     * The battery app shares its package with PATH_PRO, so both open the same store page.
     */
    public static final String batteryPackage = "ccc71.at";
    public static final String batteryStatsPackage = "ccc71.bs";
    public static final String sbPackage = "ccc71.sb";
    public static final String terminalPackage = "lib3c.app.terminal";
    public static final String logReaderPackage = "lib3c.app.log_reader";
    public static final String cpuManagerPackage = "lib3c.app.cpu_manager";
}
