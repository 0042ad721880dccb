package app.core;

import java.util.ArrayList;

import lib3c.lib3c_root;

/**
 * Applies sysctl values as root.
 */
public final class SysctlUtils {
    /**
     * Writes the value and returns what the key reads back, as "key = value" lines (none when it
     * cannot be read).
     */
    public static ArrayList<String> apply(String key, String value) {
        ArrayList<String> output = lib3c_root.writeSysctl(key, value);
        // A null reply becomes an empty list, so callers can always iterate the result.
        return output == null ? new ArrayList<String>() : output;
    }
}
