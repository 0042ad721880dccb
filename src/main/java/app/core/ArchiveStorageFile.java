package app.core;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * A .tar, .tar.gz or .gz file seen as a folder (entryName empty), or one entry inside it. The
 * archive itself still reads and writes as the plain file.
 */
public class ArchiveStorageFile extends LocalStorageFile {
    public final String archivePath;
    public final String entryName;
    public FileEntry2 entry;
    public Archive root;

    public ArchiveStorageFile(String archivePath, String entryName, FileEntry2 entry, Archive root) {
        // The super path keeps the untrimmed name: archive "a.tar" and entry "dir/" give path
        // "a.tar/dir/" and entryName "dir".
        super(entryName.isEmpty() ? archivePath : archivePath + "/" + entryName);
        this.archivePath = archivePath;
        this.entryName = trim(entryName);
        this.entry = entry;
        this.root = root;
    }

    /**
     * Whether this path is a file that opens as a folder: a tar, gzipped or not, or a single
     * gzipped file.
     */
    public static boolean isArchiveFile(String path) {
        String lower = path.toLowerCase(Locale.US);
        // Checks the disk, so a folder or missing path with these endings is not an archive;
        // ".tar.gz" is covered by ".gz".
        return (lower.endsWith(".tar") || lower.endsWith(".gz")) && new File(path).isFile();
    }

    private static String trim(String name) {
        return name.endsWith("/") ? name.substring(0, name.length() - 1) : name;
    }

    /**
     * The archive's reader, indexed on first use; a .gz that is not a .tar.gz holds one entry.
     */
    @Override
    public Archive getRoot() {
        if (root == null) {
            String lower = archivePath.toLowerCase(Locale.US);
            // ".tar" and ".tar.gz" read as tar; any other ".gz" as a single source.
            root = lower.endsWith(".gz") && !lower.endsWith(".tar.gz") ? new TarFileSource(archivePath) : new TarFile(archivePath);
            // init runs once per reader; children built by listFiles share it through root.
            root.init();
        }
        return root;
    }

    public FileEntry2 getEntry() {
        // Searched only while unknown and only for entries; the archive root has no entry.
        if (entry == null && !entryName.isEmpty()) {
            for (Object e : getRoot().getEntries()) {
                // No break: with duplicate names the last matching entry wins.
                if (trim(((FileEntry2) e).getName()).equals(entryName)) entry = (FileEntry2) e;
            }
        }
        return entry;
    }

    @Override
    public void getType() {
        // 2 for the archive root and folder entries, 0 for every other entry.
        type = entryName.isEmpty() || (getEntry() != null && entry.isDirectory()) ? 2 : 0;
    }

    @Override
    public boolean isValid() {
        // The root is valid when the archive file is; an entry only when found in the index.
        return entryName.isEmpty() ? super.isValid() : getEntry() != null;
    }

    @Override
    public long length() {
        // For the root this is the archive file's own size.
        return getEntry() != null ? entry.getSize() : super.length();
    }

    @Override
    public StorageFile[] listFiles() {
        if (!isFolder()) return null;
        String prefix = entryName.isEmpty() ? "" : entryName + "/";
        ArrayList<StorageFile> children = new ArrayList<>();
        for (Object e : getRoot().getEntries()) {
            String name = trim(((FileEntry2) e).getName());
            // Direct children only: under "a", "a/b" is listed but "a/b/c" is not; the length
            // check skips the folder itself.
            if (name.length() > prefix.length() && name.startsWith(prefix) && name.indexOf('/', prefix.length()) == -1)
                children.add(new ArchiveStorageFile(archivePath, name, (FileEntry2) e, root));
        }
        return children.toArray(new StorageFile[0]);
    }

    @Override
    public InputStream openInputStream() {
        // The root, having no entry, reads as the plain archive file.
        return getEntry() != null ? getRoot().openEntry(entry) : super.openInputStream();
    }
}
