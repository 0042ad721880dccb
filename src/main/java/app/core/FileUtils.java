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
    public final HashSet<String> mountedPaths = new HashSet<>();
    public BroadcastReceiver mountReceiver;

    public FileUtils(Context context) {
        reload(context, false);
    }

    /**
     * Rebuilds the mount points from the volumes holding the app's external folders.
     */
    public void reload(Context context, boolean force) {
        mountedPaths.clear();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getPath();
            int index = path.indexOf("/Android/data/");
            mountedPaths.add(index != -1 ? path.substring(0, index) : path);
        }
    }

    public String[] getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>(mountedPaths);
        return paths.toArray(new String[0]);
    }

    public static File primaryStorage(Context context) {
        return Environment.getExternalStorageDirectory();
    }

    public static File getDefaultStorage(Context context) {
        return primaryStorage(context);
    }
}
