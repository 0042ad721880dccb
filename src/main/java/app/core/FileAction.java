/*
 * Callback that handles one zip entry given the file it maps to and whether to replace it.
 */
package app.core;

import java.io.File;
import java.io.IOException;

public interface FileAction {
    void handleFile(ZipEntryWithName entry, File file, boolean replace) throws IOException ;
}
