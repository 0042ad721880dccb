/*
 * Pairs a ZipEntry with a separate name string, both fixed when it is constructed.
 */
package app.core;

import java.util.zip.ZipEntry;

public final class ZipEntryWithName {

    public final ZipEntry zipEntry;

    public final String name;

    public ZipEntryWithName(ZipEntry zipEntry, String name) {
        this.zipEntry = zipEntry;
        this.name = name;
    }
}
