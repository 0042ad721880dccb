package app.core;

import java.util.HashMap;

/**
 * One storage cleaner category: its title, how many entries it holds, their size in KB and the
 * entries themselves, path to size in bytes.
 */
public final class FolderStat {
    public final int name;
    public final int count;
    /**
     * sizeKb is in KB, while the values in folderSizes are in bytes.
     */
    public final long sizeKb;
    public final HashMap folderSizes;

    public FolderStat(int name, int count, long sizeKb, HashMap folderSizes) {
        this.name = name;
        this.count = count;
        this.sizeKb = sizeKb;
        this.folderSizes = folderSizes;
    }
}
