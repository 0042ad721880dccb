/*
 * Caches the kernel sysctl values read through root in a shared name-to-value map, which is
 * cleared and refilled under the map's own lock.
 */
package app.core;

import java.util.HashMap;

import lib3c.lib3c_root;

/**
 * The device's sysctl values as last read.
 */
public final class KernelSettings {
    public static final HashMap<String, String> values = new HashMap<>();

    public static void reload() {
        synchronized (values) {
            values.clear();
            for (String line : lib3c_root.getSysctlValues(null)) {
                // With a limit of 2, only the first spaced '=' splits the line; lines without one
                // are skipped.
                String[] parts = line.split(" += +", 2);
                if (parts.length == 2) {
                    values.put(parts[0], parts[1]);
                }
            }
        }
    }
}
