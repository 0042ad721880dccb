package app.core;

/**
 * Pairs a display name with its storage file.
 */
public final class PathEntry {
    public final String      name;
    public final StorageFile file;
    public PathEntry(String s, StorageFile lib3cRealFile) {
        this.name = s;
        this.file = lib3cRealFile;
    }
}
