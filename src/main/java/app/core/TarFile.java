package app.core;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarHeader;

/**
 * Represents a TAR archive
 */
public final class TarFile implements Archive, Comparable {

    // Parameters of the TAR file
    public final String path;
    /**
     * Each element pairs by index with the same index in entryOffsets; both lists must be added to
     * and removed from together, or openEntry refuses to seek.
     */
    public final ArrayList entries = new ArrayList<>();  // entry array mapped with entry offsets array
    public final ArrayList entryOffsets = new ArrayList<>(); // entry offsets array mapped with entry array
    public boolean gzipped = false; // true if the archive was opened through gzip

    // Underlying tar stream opened from path
    public TarStream tarStream;

    /**
     * The gzip stream is tried first for any path; if building it throws, the file is reopened and
     * read as a plain tar, so gzipped records which attempt succeeded.
     */
    public TarFile(String _path) {
        this.path = _path;
        gzipped = true;
        try {
            this.tarStream = new TarStream(new GZIPInputStream(FileAccess.fromPath(path).openInputStream()));
        } catch (Exception e1) {
            try {
                gzipped = false;
                this.tarStream = new TarStream(FileAccess.fromPath(path).openInputStream());
            } catch (Exception e2) {
                // When both opens fail tarStream stays null and isValid() returns false.
                Log.e("3c.files", "Failed to read TAR file from " + _path, e2);
                if (this.tarStream != null) {
                    try {
                        this.tarStream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public FileEntry2 getEntry(String _path) {
        // Linear scan with exact name match; the first entry with that name wins, and null is
        // returned when none matches.
        for (int i = 0, size = entries.size(); i < size; i++) {
            if (((FileEntry2) entries.get(i)).getName().equals(_path))
                return (FileEntry2) entries.get(i);
        }
        return null;
    }

    /**
     * Gets the file entries in the archive
     * @return an ArrayList containing the entries in the archive
     */
    @Override
    public ArrayList getEntries() {
        return entries;
    }

    /**
     * Initializes the file entries in the archive
     */
    @Override
    public void init() {
        // Initialize object entries first
        if (tarStream != null && entries.size() == 0) {
            ArrayList missing_directories = new ArrayList<>();
            ArrayList existing_directories = new ArrayList<>();
            String path_last = null;
            TarEntryWrapper entry_last = null;
            long offset = 0;
            try {
                while (true) {
                    TarEntry entry = tarStream.getNextEntry();
                    if (entry == null)
                        break;
                    if (entry.getName().equals(".") || entry.getName().equals("./"))
                    	continue;

                    // drop the previous entry when the same path shows up again
                    if (path_last != null && path_last.equals(entry.getName())) {
                        entries.remove(entry_last);
                        entryOffsets.remove(entryOffsets.size() - 1);
                    }

                    // check if this entry is a directory ('5' type flag or trailing slash)
                    boolean is_dir = false;
                    TarHeader header = entry.getHeader();
                    if (header != null) {
                    	if (header.linkFlag == TarHeader.LF_DIR)
                    		is_dir = true;
                    	else if (header.name.toString().endsWith("/"))
                    		is_dir = true;
                    }
                    if (is_dir) {
	                    String name = entry.getName();
	                    if (!name.endsWith("/"))
	                    	name += "/";
	                    // A directory that was first added as an implied parent is already in
	                    // existing_directories, so seeing it again here takes it off the missing
	                    // list instead of adding it twice.
	                    if (!existing_directories.contains(name)) {
	                        Log.d("3c.files", "Found existing directory " + name);
	                        existing_directories.add(name);
	                    } else {
	                        Log.d("3c.files", "Removing missing directory " + name);
	                        missing_directories.remove(name);
	                    }
                    }

                    // add all parent directories
                    String dir = entry.getName();
                    // Walks each '/' from right to left, so "a/b/c" yields "a/b/" and then "a/";
                    // decrementing j keeps lastIndexOf from finding the same slash again.
                    for (int j = dir.lastIndexOf('/'); j != -1; j--, j = dir.lastIndexOf('/', j)) {
                        dir = dir.substring(0, j+1);
                        if (!missing_directories.contains(dir) && !existing_directories.contains(dir)) {
                            Log.d("3c.files", "Found missing directory " + dir);
                            existing_directories.add(dir);
                            missing_directories.add(dir);
                        }
                    }

                    // Add current file entry
                    entry_last = new TarEntryWrapper();
                    entry_last.tarEntry = entry;
                    entry_last.name = entry.getName();
                    entries.add(entry_last);
                    path_last = entry.getName();
                    // The offset recorded is the stream position before this entry's header, as
                    // left by the previous sync.
                    entryOffsets.add(offset);
                    try {
                        // Advances past the entry's data so position points at the next header.
                        tarStream.sync();
                    } catch (IOException ignored) {
                    }
                    offset = tarStream.getCurrentOffset();
                }

                // add missing directories
                for (int i = 0, n = missing_directories.size(); i < n; ++i) {
                	String dir = (String) missing_directories.get(i);
                	// Implied directories have no header in the archive; they share the final
                	// offset and get no tarEntry.
                	entries.add(new TarEntryWrapper(dir));
                    entryOffsets.add(offset);
                }
            } catch (IOException e) {
                Log.e("3c.files", "Failed to parse tar file", e);
            }
        }
    }

    /**
     * Gets an InputStream for the specified file entry in the TarFile
     *
     * @param _e entry found in this TarFile
     * @return an InputStream, or null if the file entry could not be found.
     */
    @Override
    public InputStream openEntry(FileEntry2 _e) {
    	ArrayList _entries = entries;
    	ArrayList _offsets = entryOffsets;
    	String _path = path;
        try {
        	boolean found = false;
        	
        	// check it
        	if (_e != null) {
	        	// offsets must line up with entries
	        	if (entries.size() == _entries.size() && entries.size() == _offsets.size()) {
		        	// Locate the entry in the specified offset
		            for (int i = 0, n = _entries.size(); !found && i < n; ++i) {
		            	if (_entries.get(i).equals(_e)) {
		            		// Finish the current entry so the position is up to date
		            		try {
		            			tarStream.sync();
		            		} catch (IOException ignored) {
		            		}
		            		// Check if we went too far
		            		if (tarStream.getCurrentOffset() > (long) _offsets.get(i)) {
		                        // Reopen the stream
		            			tarStream = new TarStream((gzipped ? new GZIPInputStream(new FileInputStream(_path)) : new FileInputStream(_path)));
		            			tarStream.skip((long) _offsets.get(i));
		            		}
		            		found = true;
		            		
		            		break;
		            	}
		            }
	        	} else {
	        		Log.e("3c.files", "Cannot check TAR entry position for " + _e.getName() + " because " + _offsets.size() + " != " + _entries.size());
	        	}
	
	        	// Loop on TAR to find the entry we were looking for
	        	TarEntry tar_entry;
	            // Headers are scanned forward from the current position; a match needs both the
	            // same header name and the same size, so an entry of the same name but different
	            // size is passed over.
	            do {
	                tar_entry = tarStream.getNextEntry();
	                if (tar_entry == null) {
	                	break;
	                }
	                // check name and size
	                if (((TarEntryWrapper) _e).tarEntry.getHeader().name.toString().equals(tar_entry.getHeader().name.toString())) {
	                	if (_e.getSize() == tar_entry.getHeader().size)
	                		return tarStream;
	                }
	            } while (true);
        	} else {
        		Log.w("3c.files", "No input stream for NULL tar entry " + _path);
        		return tarStream;
        	}
        } catch (IOException e) {
            Log.e("3c.files", "Failed to get input stream for tar entry " + _e.getName(), e);
        }

        Log.w("3c.files", "Could not find entry " + _e.getName() + " in " + _path);
        return null;
    }

    @Override
    public boolean isValid() {
        return (tarStream != null);
    }

    @Override
    public int compareTo(Object another) {
        // A null argument sorts after this file; any non-TarFile argument makes the cast throw.
        if (another == null)
            return 1;
        // compare the path to this file
        return path.compareTo(((TarFile) another).getPath());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TarFile) {
            TarFile f = (TarFile) obj;
            return compareTo(f) == 0;
        }
        return false;
    }

    /**
     * finalize cleanup to insure everything is released
     */
    @Override
    public void finalize() throws Throwable {
    	// Releases the stream when the object is collected if nothing closed it earlier.
    	if (tarStream != null) {
	        try {
	        	tarStream.close();
	        } catch (IOException e) {
	        }
        	tarStream = null;
    	}
    	super.finalize();
    }
}
