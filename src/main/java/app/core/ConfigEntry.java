package app.core;

/**
 * One sysctl key of the lists: its full key ("vm.swappiness"), the name shown, the value applied and
 * the value saved before the app changed it; the simple list adds its range, kind and description.
 */
public final class ConfigEntry {
    public String key;
    public String name;
    public String value;
    /**
     * Kept so the key can be set back to what it held before the app changed it.
     */
    public String defaultValue;
    public String kind;
    /**
     * minValue, maxValue and stepValue are filled only for the simple list's entries.
     */
    public int minValue;
    public int maxValue;
    public int stepValue;
    public String description;
    /**
     * The value last stored and the value waiting to be stored (SysctlRestoreTask).
     */
    public String current;
    public String pending;
}
