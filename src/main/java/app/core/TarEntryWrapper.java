package app.core;

import org.kamranzafar.jtar.TarEntry;

/**
 * An entry of a tar archive; folders implied by their contents have no tar entry.
 */
public final class TarEntryWrapper implements FileEntry2 {
    public TarEntry tarEntry;
    public String name;

    public TarEntryWrapper() {
    }

    public TarEntryWrapper(String name) {
        this.name = name;
    }

    @Override
    public long getTime() {
        // Folders without a tar entry have no time or size, so both read 0.
        return tarEntry != null ? tarEntry.getModTime().getTime() : 0;
    }

    @Override
    public boolean isDirectory() {
        // A trailing "/" marks a folder even with no tar entry.
        return name.endsWith("/") || (tarEntry != null && tarEntry.isDirectory());
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public long getSize() {
        return tarEntry != null ? tarEntry.getSize() : 0;
    }
}
