package app.core;

/**
 * Lists a folder's entries through the app's file model.
 */
public final class FileLister {
    /** How the caller lists: 1 lists the folder's own entries. */
    public final int mode;

    public FileLister(int mode) {
        this.mode = mode;
    }

    /**
     * The entries of the folder, or null when it cannot be read.
     */
    public StorageFile[] listPath(String path) {
        // Goes through FileAccess.fromPath, so a path into a .tar or .gz lists that archive's
        // entries. The mode field is not consulted.
        return FileAccess.fromPath(path).listFiles();
    }
}
