package app.core;

/**
 * A folder view of a storage file that resolves its real path.
 */
public class ExternalPathResolver extends LocalStorageFile {

    public ExternalPathResolver(StorageFile file) {
        super(file.getPath());
    }

    /**
     * The real path with a trailing separator, so names under it start without one.
     */
    public String resolvePath() {
        String path = getRealPath();
        // Example: "/storage/sd" becomes "/storage/sd/"; a path already ending in "/" is kept.
        return path.endsWith("/") ? path : path + "/";
    }
}
