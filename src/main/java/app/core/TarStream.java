package app.core;

import org.kamranzafar.jtar.TarInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
 * A JTar input stream that can finish the current entry on request.
 */
public final class TarStream extends TarInputStream {

    public TarStream(InputStream in) {
        super(in);
    }

    /**
     * Skips the rest of the current entry and its padding, so the offset is at the next header.
     */
    public void sync() throws IOException {
        // Lets a caller leave an entry unread and still reach the next header with getNextEntry.
        closeCurrentEntry();
    }
}
