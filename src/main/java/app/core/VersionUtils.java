package app.core;

import android.os.Build;

import java.io.File;

/**
 * Version, system and binary look-ups shared by the app.
 */
public final class VersionUtils {

    /**
     * The full path of a binary found on the PATH, or null when there is none.
     */
    public static String findBinary(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            path = "/sbin:/system/bin:/system/xbin";
        }
        for (String dir : path.split(":")) {
            File file = new File(dir, name);
            if (dir.length() != 0 && file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * The elements of first followed by those of second.
     */
    public static String[] concat(String[] first, String[] second) {
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
