package app.core;

import lib3c.lib3c_root;

/**
 * What the device offers for applying settings at boot, found once in the background: with an
 * init.d folder the boot toggle has a third state.
 */
public final class AppState {
    public static boolean initialized;
    public static boolean threeStates;

    public static void load() {
        // Without root the folder is not checked and the toggle has two states.
        threeStates = lib3c_root.rootAvailable && lib3c_root.pathExists("/system/etc/init.d");
        initialized = true;
    }
}
