package app.core;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarHeader;
import org.kamranzafar.jtar.TarOutputStream;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TarFileTest {
    private static void put(TarOutputStream tar, String name, String text) throws IOException {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        // The header size must equal the data length written next, or the entries that follow are
        // misread. Mode is 0644 and mtime 0.
        tar.putNextEntry(new TarEntry(TarHeader.createHeader(name, data.length, 0, false, 0644)));
        tar.write(data);
    }

    /**
     * Reads to the end of the entry's stream.
     */
    private static String read(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void tarGzOpensAsAFolderListingItsEntries() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "backup.tar.gz");
        // The archive is read only after this block closes, because closing writes the gzip
        // trailer.
        try (TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            put(tar, "docs/a.txt", "first");
            put(tar, "docs/sub/b.txt", "second file");
            put(tar, "top.txt", "third");
        }

        TarFile archive = new TarFile(file.getPath());
        // init must run before anything else is asked of the archive.
        archive.init();

        assertTrue(archive.isValid() && archive.gzipped);
        ArrayList<String> names = new ArrayList<>();
        for (Object entry : archive.getEntries()) names.add(((FileEntry2) entry).getName());
        // folders only implied by their files are listed after the files
        assertEquals("[docs/a.txt, docs/sub/b.txt, top.txt, docs/, docs/sub/]", names.toString());
        // An implied folder is found by its name with a trailing slash.
        assertTrue(archive.getEntry("docs/sub/").isDirectory());

        // reading a later entry, then an earlier one, reopens the stream at the earlier offset
        assertEquals("third", read(archive.openEntry(archive.getEntry("top.txt"))));
        assertEquals("second file", read(archive.openEntry(archive.getEntry("docs/sub/b.txt"))));
        assertEquals("first", read(archive.openEntry(archive.getEntry("docs/a.txt"))));
    }

    @Test
    public void gzFileOpensAsItsOneEntryAgainAfterClose() throws IOException {
        // A bare .gz lists one entry: the file name without ".gz".
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "notes.txt.gz");
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            out.write("some notes".getBytes(StandardCharsets.UTF_8));
        }

        TarFileSource archive = new TarFileSource(file.getPath());
        archive.init();
        // The single entry is at index 0.
        FileEntry2 entry = (FileEntry2) archive.getEntries().get(0);

        assertEquals("notes.txt", entry.getName());
        InputStream in = archive.openEntry(entry);
        assertEquals("some notes", read(in));
        in.close();
        // a closed stream is opened again from the start
        assertEquals("some notes", read(archive.openEntry(entry)));

        // a .gz that is not gzipped opens as no stream
        Files.write(file.toPath(), "plain text".getBytes(StandardCharsets.UTF_8));
        // A new source is used so that nothing opened from the gzipped file is reused. The plain
        // file still lists its one entry.
        TarFileSource plain = new TarFileSource(file.getPath());
        plain.init();
        assertNull(plain.openEntry((FileEntry2) plain.getEntries().get(0)));
    }
}
