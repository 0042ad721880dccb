package app.core;

/**
 * Receives a folder's listing, and whether it had any entries.
 */
public interface FileListCallback {
    /**
     * found is false for a folder without entries.
     */
    void onResult(StorageFile[] files, boolean found);
}
