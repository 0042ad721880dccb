package app.core;

import java.util.ArrayList;

/**
 * The zip of debug files attached to a support request: where it goes and the files it takes.
 */
public final class DebugArchive {
    public final StorageFile zip;
    public final ArrayList<StorageFile> files = new ArrayList<>();

    public DebugArchive(StorageFile zip) {
        this.zip = zip;
    }

    public void addFile(StorageFile file) {
        // The list keeps the order of adding, and keeps a file added twice.
        files.add(file);
    }
}
