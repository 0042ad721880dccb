package app.core;

import android.os.Build;

import java.io.File;

/**
 * Version, system and binary look-ups shared by the app.
 */
public class VersionUtils {
    /**
     * Marks the end of a closed lock-free list.
     */
    public static final Decision CLOSED = new Decision("CLOSED", 4);


    /**
     * The full path of a binary found on the PATH, or null when there is none.
     */
    public static String findBinary(String name) {
        String path = System.getenv("PATH");
        if (path == null) {
            // A default search path when the environment gives none.
            path = "/sbin:/system/bin:/system/xbin";
        }
        for (String dir : path.split(":")) {
            File file = new File(dir, name);
            // Empty PATH entries are skipped; the first executable match in PATH order wins.
            if (dir.length() != 0 && file.isFile() && file.canExecute()) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    /**
     * Starts a service; when the app may not start one from the background, it is started as a
     * foreground service.
     */
    public static void startServiceCompat(android.content.Context context, android.content.Intent intent) {
        try {
            context.startService(intent);
        } catch (IllegalStateException e) {
            // Below O there is no foreground fallback, and the failure goes no further.
            if (isAtLeast(Build.VERSION_CODES.O)) {
                context.startForegroundService(intent);
            }
        }
    }

    /**
     * The parts of the text between the separators, empty parts included.
     */
    public static String[] splitString(String text, char separator) {
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        int start = 0;
        // splitString("a,,b", ',') gives "a", "", "b"; an empty text gives one empty part, and a
        // trailing separator gives a trailing empty part.
        for (int i = text.indexOf(separator); i != -1; i = text.indexOf(separator, start)) {
            parts.add(text.substring(start, i));
            start = i + 1;
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    public static boolean isAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    /**
     * The installed app's info, null when it is not installed; apps of other users are looked up
     * as the app's own user sees them.
     */
    public static android.content.pm.ApplicationInfo getAppInfo(String packageName, int userId) {
        try {
            return lib3c.lib3c_root.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSourceDir(android.content.pm.ApplicationInfo info) {
        return info.sourceDir;
    }

    /**
     * Copies an asset of the app to a file; false when the asset cannot be read or the file
     * written.
     */
    public static boolean extractAsset(android.content.Context context, String asset, String destPath) {
        try (java.io.InputStream in = context.getAssets().open(asset);
             java.io.OutputStream out = new java.io.FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            // read returns -1 only at the end of the asset; each chunk writes just the n bytes
            // read.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * True when the two arrays differ: in length or in any element (nulls compare equal).
     */
    public static boolean compareArrays(String[] first, String[] second) {
        // Two null arrays count as equal, so the result is false for them.
        return !java.util.Arrays.equals(first, second);
    }

    /**
     * The elements of first followed by those of second.
     */
    public static String[] concat(String[] first, String[] second) {
        // The lengths add: 2 and 3 elements give a 5-element array, first's elements first.
        String[] all = new String[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);
        return all;
    }
}
