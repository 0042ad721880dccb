package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Probes the storage volumes the app can reach and tracks their mount points.
 */
public final class FileUtils {
    /**
     * Holds volume roots as reload builds them: each app folder cut at "/Android/data/".
     */
    public final HashSet<String> mountedPaths = new HashSet<>();
    public BroadcastReceiver mountReceiver;

    /**
     * The mount table (/proc/mounts) as loadMounts last read it: device, mount point and file
     * system type of each line.
     */
    public Context context;
    /**
     * devices, mountPoints and fsTypes are filled together, one entry per mount line, so the same
     * index describes the same mount in all three.
     */
    public final ArrayList<String> devices = new ArrayList<>();
    public final ArrayList<String> mountPoints = new ArrayList<>();
    public final ArrayList<String> fsTypes = new ArrayList<>();

    public FileUtils(Context context) {
        this.context = context;
        // Only the volume roots are built here. The mount table is read lazily, on the first
        // sdIndexes call.
        reload(context, false);
    }

    /**
     * Reads the mount table; with force, again even when it was read before.
     */
    public void loadMounts(Context context, boolean force) {
        // The table is cached after the first read. An empty table, as left by a failed read, is
        // read again on the next call.
        if (!force && !devices.isEmpty()) {
            return;
        }
        // Clearing first keeps a forced reload from appending duplicates. A read that fails midway
        // keeps the lines read so far.
        devices.clear();
        mountPoints.clear();
        fsTypes.clear();
        try (java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Fields are split on single spaces, and lines with fewer than three fields are
                // skipped. In /proc/mounts a space inside a path appears as \040, and it is
                // compared in that escaped form.
                String[] parts = line.split(" ");
                if (parts.length >= 3) {
                    devices.add(parts[0]);
                    mountPoints.add(parts[1]);
                    fsTypes.add(parts[2]);
                }
            }
        } catch (java.io.IOException e) {
            AppLog.logException(false, e);
        }
    }

    /**
     * The indexes in the mount table of the storage volumes (SD cards and the like).
     */
    public ArrayList<Integer> sdIndexes(Context context) {
        loadMounts(context, false);
        ArrayList<Integer> found = new ArrayList<>();
        for (int i = 0; i < mountPoints.size(); i++) {
            // Needs an exact string match with a root from reload; a mount point that differs in
            // any character is not counted.
            if (mountedPaths.contains(mountPoints.get(i))) {
                found.add(i);
            }
        }
        return found;
    }

    /**
     * Uses the context kept at construction, unlike the other getters, which take one.
     */
    public String[] getSDDevices() {
        return pick(devices, sdIndexes(context));
    }

    public String[] getSDMountPoints(Context context) {
        return pick(mountPoints, sdIndexes(context));
    }

    public String[] getSDFsTypes(Context context) {
        return pick(fsTypes, sdIndexes(context));
    }

    /**
     * The indexes come from sdIndexes over the same table, so each is in range for all three
     * lists.
     */
    private static String[] pick(ArrayList<String> list, ArrayList<Integer> indexes) {
        String[] picked = new String[indexes.size()];
        for (int i = 0; i < picked.length; i++) {
            picked[i] = list.get(indexes.get(i));
        }
        return picked;
    }

    /**
     * Rebuilds the mount points from the volumes holding the app's external folders.
     */
    public void reload(Context context, boolean force) {
        mountedPaths.clear();
        // getExternalFilesDirs gives one folder per volume, and null for a volume that is not
        // available, which is skipped.
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getPath();
            // For example "/storage/emulated/0/Android/data/x/files" gives "/storage/emulated/0".
            // A path without that part is kept whole.
            int index = path.indexOf("/Android/data/");
            mountedPaths.add(index != -1 ? path.substring(0, index) : path);
        }
    }

    public String[] getStoragePaths() {
        // Follows HashSet order, so the order of the volumes is not fixed between calls.
        ArrayList<String> paths = new ArrayList<>(mountedPaths);
        return paths.toArray(new String[0]);
    }

    public static File primaryStorage(Context context) {
        // The context is not used; this is the platform's primary external storage root.
        return Environment.getExternalStorageDirectory();
    }

    public static File getDefaultStorage(Context context) {
        return primaryStorage(context);
    }

    /**
     * Takes a value that is not used further; kind names the caller.
     */
    public static void discardFunc(int kind, Object value) {
    }
}
