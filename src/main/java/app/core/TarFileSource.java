/*
 * Presents a gzip-compressed file as an archive with one entry, named after the file without its
 * last extension. The constructor opens a GZIPInputStream over the file and leaves it null on
 * failure, which isValid reports. init must run before getEntries or openEntry, because it creates
 * the entry they use. openEntry returns the same shared stream each time, reopening it from path
 * when a probe shows it cannot be used. Ordering, equality and hashing all go by path.
 */
package app.core;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

public final class TarFileSource implements Archive, Comparable {
    /**
     * Null until init runs.
     */
    public SingleEntry entry;
    /**
     * The one decompressing stream handed to every caller of openEntry; null if opening failed.
     */
    public GZIPInputStream gzipStream;
    public String name;
    public final String path;

    public TarFileSource(String path) {
        this.path = path;
        File file = new File(path);
        this.name = file.getName();
        // Only the last extension is stripped: "backup.tar.gz" gives "backup.tar", and a name with
        // no dot stays whole.
        int extensionStart = this.name.lastIndexOf('.');
        if (extensionStart != -1) {
            this.name = this.name.substring(0, extensionStart);
        }
        InputStream in = null;
        // GZIPInputStream reads the header as it is constructed, so a file that is not gzip fails
        // here; the raw stream is then closed and gzipStream stays null.
        try {
            in = FileAccess.fromPath(this.path).openInputStream();
            this.gzipStream = new GZIPInputStream(in);
        } catch (Exception e) {
            Log.e("3c.files", "Failed to read TAR file from " + this.path, e);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    public final FileEntry2 getEntry(String entryName) {
        return new SingleEntry(this.name);
    }

    @Override
    public final ArrayList getEntries() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(this.entry);
        return arrayList;
    }

    @Override
    public final InputStream openEntry(FileEntry2 requested) {
        // A mismatch is only logged, and the shared stream is returned regardless.
        if (!requested.getName().equals(this.entry.name) || requested != this.entry) {
            Log.e("3c.files", "Different entry requested: " + requested.getName() + " vs " + this.entry.name + " / " + requested + " vs " + this.entry);
        }
        // the single stream may have been closed by an earlier reader, so re-open it
        try {
            // available() acts as a probe: a closed stream throws IOException and a null one
            // throws NullPointerException, and either leads to a reopen.
            this.gzipStream.available();
        } catch (Exception e) {
            // Closing first releases the old underlying file stream before a new one is opened.
            if (this.gzipStream != null) {
                try {
                    this.gzipStream.close();
                } catch (IOException ignored) {
                }
            }
            InputStream in = null;
            try {
                in = FileAccess.fromPath(this.path).openInputStream();
                this.gzipStream = new GZIPInputStream(in);
            } catch (Exception e1) {
                Log.e("3c.files", "Failed to re-open closed single Input Stream for compressed file " + requested.getName() + ": " + this.gzipStream, e1);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
                // no stream when the file cannot be read again, as a plain file gives none
                return null;
            }
        }
        // All callers share this stream, so a reader that closes it makes the next call reopen,
        // and a partial read moves the position for everyone.
        return this.gzipStream;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        TarFileSource other = (TarFileSource) obj;
        // A null argument puts this source after it; otherwise paths are compared lexically.
        return other == null ? 1 : this.path.compareTo(other.path);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof TarFileSource) {
            // Equal exactly when the paths are equal, which matches hashCode.
            return compareTo(obj) == 0;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.path.hashCode();
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        // Closes the shared stream, if one is held, when the object is finalized.
        GZIPInputStream stream = this.gzipStream;
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException ignored) {
            }
            this.gzipStream = null;
        }
        super.finalize();
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final void init() {
        this.entry = new SingleEntry(this.name);
    }

    @Override
    public final boolean isValid() {
        return this.gzipStream != null;
    }
}
