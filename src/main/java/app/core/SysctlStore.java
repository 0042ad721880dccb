package app.core;

import lib3c.lib3c_root;

/**
 * Stores a sysctl value on the device.
 */
public final class SysctlStore {
    /**
     * A null value has nothing to store.
     */
    public static void setValue(String key, String value) {
        // If either one is null, the write is skipped and the caller gets no sign of it.
        if (key != null && value != null) {
            lib3c_root.writeSysctl(key, value);
        }
    }
}
