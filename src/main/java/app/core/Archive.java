package app.core;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * An archive file whose entries can be listed and read.
 */
public interface Archive {
    String getPath();

    FileEntry2 getEntry(String path);

    ArrayList getEntries();

    void init();

    InputStream openEntry(FileEntry2 entry);

    boolean isValid();
}
