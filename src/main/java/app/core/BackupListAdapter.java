package app.core;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The list of backup packs and their files, filled pack by pack while the packs are read.
 */
public abstract class BackupListAdapter extends BackupAdapterBase {
    public boolean protectedOnly;
    /**
     * These collections are filled pack by pack while the packs are read. A pack not yet read is
     * absent from them.
     */
    public final ArrayList<StorageFile> entries = new ArrayList<>();
    public final HashMap<String, StorageFile[]> packFiles = new HashMap<>();
    public final HashMap<String, boolean[]> packProtected = new HashMap<>();
    public final HashMap<StorageFile, StorageFile[]> dataFiles = new HashMap<>();
    public final HashMap<StorageFile, boolean[]> dataProtected = new HashMap<>();
    public final ArrayList<StorageFile> protectedFiles = new ArrayList<>();
}
