package app.core;

/**
 * Receives the files the user picked.
 */
public interface FileSelectionListener {
    void onSelected(StorageFile[] files);
}
