/*
 * Presents a path on the device's file system as a FileEntry by delegating each query to a
 * java.io.File built once in the constructor. I/O failures are not thrown to the caller: opening a
 * stream yields null, copying yields false, and canonical lookups fall back to this entry or to
 * the absolute path. Listing wraps each child either as an archive entry or as another
 * LocalStorageFile, and parents are resolved through FileAccess.fromPath.
 */
package app.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * A storage file on the device's own file system.
 */
public class LocalStorageFile extends FileEntry {
    public final File file;

    public LocalStorageFile(String path) {
        this.file = new File(path);
    }

    @Override
    public File asFile() {
        return file;
    }

    @Override
    public boolean canWrite() {
        return file.canWrite();
    }

    @Override
    public StorageFile getCanonical() {
        try {
            // Resolves links and relative parts into a new entry; if that resolution throws, this
            // same unresolved entry is returned.
            return new LocalStorageFile(file.getCanonicalPath());
        } catch (IOException e) {
            return this;
        }
    }

    @Override
    public boolean copyTo(FileEntry fileEntry) {
        // Both streams are closed by the try-with-resources, even on the early return; a null
        // stream, whose open failed, is skipped at close and makes the copy report false.
        try (InputStream in = openInputStream(); OutputStream out = fileEntry.openOutputStream()) {
            if (in == null || out == null) return false;
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public String getDisplayPath() {
        return file.getPath();
    }

    @Override
    public String getEncodedPath() {
        return file.getAbsolutePath();
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public StorageFile getParent() {
        String parent = file.getParent();
        // File.getParent is null at the file system root or for a bare name without a separator,
        // and then no parent entry is made.
        return parent != null ? FileAccess.fromPath(parent) : null;
    }

    @Override
    public String getRealPath() {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /**
     * Resolves type: 3 for a symbolic link, 2 for a folder, 0 for anything else.
     */
    @Override
    public void getType() {
        if (Files.isSymbolicLink(file.toPath())) type = 3;
        else type = file.isDirectory() ? 2 : 0;
    }

    @Override
    public boolean isHidden() {
        // An entry counts as hidden only when its name starts with a dot; file attributes are not
        // checked.
        return file.getName().startsWith(".");
    }

    @Override
    public boolean isValid() {
        return file.exists();
    }

    @Override
    public long length() {
        return file.length();
    }

    @Override
    public StorageFile[] listFiles() {
        File[] files = file.listFiles();
        // File.listFiles returns null when this is not a folder or it cannot be read, and that
        // null is passed on instead of an empty array.
        if (files == null) return null;
        StorageFile[] entries = new StorageFile[files.length];
        // only the child itself can be an archive: this folder is not inside one
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getPath();
            entries[i] = ArchiveStorageFile.isArchiveFile(path) ? new ArchiveStorageFile(path, "", null, null) : new LocalStorageFile(path);
        }
        return entries;
    }

    @Override
    public InputStream openInputStream() {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public OutputStream openOutputStream() {
        try {
            return new FileOutputStream(file);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean setExecutable(boolean executable) {
        return file.setExecutable(executable);
    }
}
