/*
 * Abstracts a storage entry for callers that do not know how it is stored. Callers can read its
 * paths and name, walk to its parent and children, and query its size and flags. They can also
 * open streams, copy it, and convert it to a File or a Uri.
 */
package app.core;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public interface StorageFile {
    File asFile();

    boolean canWrite();

    StorageFile getCanonical();

    boolean copyTo(FileEntry fileEntry);

    String getDisplayPath();

    String getEncodedPath();

    String getName();

    String getPath();

    StorageFile getParent();

    String getRealPath();

    Archive getRoot();

    void getType();

    boolean isAncestorOf(StorageFile storageFile);

    boolean isDirectory();

    boolean isHidden();

    boolean isValid();

    long length();

    StorageFile[] listFiles();

    InputStream openInputStream();

    OutputStream openOutputStream();

    boolean setExecutable(boolean executable);

    String toStringPath();

    Uri toUri();
}
