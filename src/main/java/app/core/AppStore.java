package app.core;

import java.io.File;
import java.nio.file.Files;

import lib3c.lib3c_root;

/**
 * File operations on the device's storage.
 */
public final class AppStore {

    /**
     * Deletes the file, or the folder with all it holds; with root, what the app may not delete
     * itself goes through root.
     */
    public static boolean deleteFile(StorageFile file) {
        File f = file.asFile();
        if (f == null) return false;
        deleteTree(f);
        // Root removes only what is left after the app's own delete.
        if (f.exists() && lib3c_root.rootAvailable) lib3c_root.removeAsRoot(f.getPath());
        // Success means the path is gone, whoever removed it.
        return !f.exists();
    }

    /**
     * A content URI another app may read the file through (the app's file provider).
     */
    public static android.net.Uri getFileUri(android.content.Context context, File file) {
        return androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
    }

    public static boolean isSELinuxEnforcing() {
        try {
            // Any read failure, such as a device without SELinux, counts as not enforcing.
            return new String(Files.readAllBytes(new File("/sys/fs/selinux/enforce").toPath())).trim().equals("1");
        } catch (Exception e) {
            return false;
        }
    }

    private static void deleteTree(File f) {
        // A symbolic link to a folder is deleted itself, never what it points to.
        File[] children = f.isDirectory() && !Files.isSymbolicLink(f.toPath()) ? f.listFiles() : null;
        if (children != null) {
            for (File child : children) deleteTree(child);
        }
        f.delete();
    }
}
