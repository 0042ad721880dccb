package app.core;

/**
 * Opens storage files by path.
 */
public final class FileAccess {

    public static FileEntry fromPath(String path) {
        return new LocalStorageFile(path);
    }
}
