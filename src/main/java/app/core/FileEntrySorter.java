/*
 * Compares two entries by name ignoring case, using a StorageFile's own name and any other
 * object's string form.
 */
package app.core;

import java.util.Comparator;

/**
 * Orders files, or plain names, by name ignoring case.
 */
public final class FileEntrySorter implements Comparator<Object> {
    public final int kind;

    public FileEntrySorter(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return nameOf(a).compareToIgnoreCase(nameOf(b));
    }

    private static String nameOf(Object o) {
        // A null argument is compared as the text "null".
        return o instanceof StorageFile ? ((StorageFile) o).getName() : String.valueOf(o);
    }
}
