/*
 * Exposes a file entry's time, directory flag, name and size.
 */
package app.core;

public interface FileEntry2 {

    long getTime();

    boolean isDirectory();

    String getName();

    long getSize();
}
