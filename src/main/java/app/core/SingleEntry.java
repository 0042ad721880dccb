package app.core;

/**
 * The one entry of a compressed single file; its size and time are unknown.
 */
public final class SingleEntry implements FileEntry2 {
    public final String name;

    public SingleEntry(String name) {
        this.name = name;
    }

    @Override
    public long getTime() {
        // 0 stands for an unknown time.
        return 0;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        // -1 stands for an unknown size, so it is not a byte count.
        return -1;
    }
}
