/*
 * Immutable pairing of a name with the storage file it refers to.
 */
package app.core;

public final class PathEntry {
    public final String      name;
    public final StorageFile file;
    public PathEntry(String name, StorageFile file) {
        this.name = name;
        this.file = file;
    }
}
