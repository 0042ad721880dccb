/*
 * Drives StorageFragment inside a Robolectric activity over a small folder tree under the app's
 * external files directory. It checks the folder sizes the fragment lists, how it opens folders
 * and .tar.gz archives, the file browser that leaf folders are handed to, and the two-tap cleaner.
 * setUp builds the tree and attaches the fragment. open() points the fragment at a path and
 * returns the list's BrowseAdapter after Settle.rounds(50). Sizes count whole 4096-byte blocks, so
 * each expected number is a sum of blocks.
 */
package app.core;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kamranzafar.jtar.TarEntry;
import org.kamranzafar.jtar.TarHeader;
import org.kamranzafar.jtar.TarOutputStream;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.zip.GZIPOutputStream;

import ccc71.kt.R;
import ccc71.kt.Settle;
import lib3c.ui.browse.widgets.lib3c_browse_sized;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageFragmentTest {
    AppCompatActivity activity;
    StorageFragment tab;
    File base;

    /**
     * Creates any missing parent folders, then writes size zero bytes; a size of 0 leaves an empty
     * file.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    private BrowseAdapter open(String path) throws InterruptedException {
        tab.openDir(path);
        Settle.rounds(50);
        return (BrowseAdapter) ((ListView) tab.rootView.findViewById(R.id.list_folder)).getAdapter();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        base = new File(activity.getExternalFilesDir(null), "tab");
        // photos holds a.jpg and trip/b.jpg, and notes.txt sits at the top; single tests add more
        // entries to this tree.
        write(new File(base, "photos/a.jpg"), 20000);
        write(new File(base, "photos/trip/b.jpg"), 9000);
        write(new File(base, "notes.txt"), 3000);
        tab = new StorageFragment();
        // commitNow attaches the fragment at once, so rootView exists before applyFilter runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab, "sd").commitNow();
        tab.applyFilter();
        Settle.rounds(50);
    }

    @Test
    public void showsFolderSizesAndOpensASubFolder() throws Exception {
        BrowseAdapter list = open(base.getPath());
        // only sub-folders are listed; files take whole 4 KB blocks, a folder one block of its own
        assertArrayEquals(new String[]{"photos"}, list.fileNames);
        // 20000 bytes take 5 blocks (20480) and 9000 take 3 (12288); photos and trip add one block
        // each, so the total is 40960. notes.txt is a file and is not listed.
        assertArrayEquals(new Long[]{20480L + 12288 + 4096 + 4096}, list.fileSizes);
        ListView lv = tab.rootView.findViewById(R.id.list_folder);
        // Row 1 is photos: adapter positions run one ahead of the fileNames index, as row 2 for
        // the archive shows below.
        lib3c_browse_sized row = (lib3c_browse_sized) list.getView(1, null, lv);
        assertEquals(Formatter.formatShortFileSize(activity, 40960), row.sizeView.getText().toString());

        // Tapping a folder that has sub-folders opens it inside the tab and moves currentPath.
        lv.performItemClick(row, 1, list.getItemId(1));
        Settle.rounds(50);
        assertEquals(base.getPath() + "/photos", tab.currentPath);
        assertArrayEquals(new String[]{"trip"}, ((BrowseAdapter) lv.getAdapter()).fileNames);
    }

    @Test
    public void aFolderWithoutSubFoldersShowsInAFileBrowser() throws Exception {
        write(new File(base, "photos/trip2/c.jpg"), 1000);
        BrowseAdapter list = open(base.getPath() + "/photos");
        assertArrayEquals(new String[]{"trip", "trip2"}, list.fileNames);

        // trip holds no folder, though trip2 begins with its name
        ListView lv = tab.rootView.findViewById(R.id.list_folder);
        // Row 1 is trip, which holds only b.jpg. The tap starts an activity instead of moving the
        // tab.
        lv.performItemClick(list.getView(1, null, lv), 1, list.getItemId(1));
        Settle.rounds(50);
        // The view intent is wrapped in EXTRA_INTENT, as a chooser carries it. Its type marks a
        // folder, its data is the full path, and currentPath stays on photos.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("resource/folder", view.getType());
        assertEquals(base.getPath() + "/photos/trip", view.getData().getPath());
        assertEquals(base.getPath() + "/photos", tab.currentPath);
    }

    @Test
    public void fileBrowserListsFoldersFirstAndKeepsItsRowsOnceItsModelIsGone() throws Exception {
        // The model is built on photos directly, without the fragment; prepare() and show() run
        // before items are read.
        BrowseModel model = new BrowseModel(activity, "pick", base.getPath() + "/photos", false, null);
        model.prepare();
        model.show();
        Settle.rounds(50);
        // Item 0 is the parent folder, then the folders, then the files, so trip comes before
        // a.jpg.
        assertEquals(base.getPath(), model.items.get(0).getPath());
        assertEquals(base.getPath() + "/photos/trip", model.items.get(1).getPath());
        assertEquals(base.getPath() + "/photos/a.jpg", model.items.get(2).getPath());
        // a tap on a folder opens it, and so does one on the parent folder
        ListView lv = (ListView) model.gridView;
        lv.performItemClick(null, 1, 1);
        assertEquals(base.getPath() + "/photos/trip", model.location.getPath());
        Settle.rounds(50);
        lv.performItemClick(null, 0, 0);
        assertEquals(base.getPath() + "/photos", model.location.getPath());
        Settle.rounds(50);

        // A new adapter over the same model; row 1 is built while the context is still held.
        StorageCleanerAdapter rows = new StorageCleanerAdapter(model);
        View row = rows.getView(1, null, lv);
        ((WeakReference) rows.contextRef).clear();
        assertSame(row, rows.getView(1, row, lv));
    }

    @Test
    public void cleanerRemovesWhatItFoundOnlyAfterTheConfirm() throws Exception {
        File app = new File(base, "app");
        File[] junk = {new File(app, "cache/thumb.bin"), new File(app, "run.log"), new File(app, ".state"), new File(app, "empty.txt")};
        for (File f : junk) write(f, f.getName().equals("empty.txt") ? 0 : 100);
        // Opening the top folder makes the clean entry visible.
        open(base.getPath());

        TextView clean = tab.rootView.findViewById(R.id.menu_clean_storage);
        ListView found = tab.rootView.findViewById(R.id.list_clean_storage);
        assertEquals(View.VISIBLE, clean.getVisibility());
        // The first tap only scans and fills the found list.
        clean.performClick();
        // hidden, cache, log and empty entries, nothing removed yet
        assertEquals(4, found.getAdapter().getCount());
        for (File f : junk) assertTrue(f.exists());

        // The second tap removes every found entry. notes.txt matches none of the four kinds and
        // stays, and the found list is hidden.
        clean.performClick();
        Settle.rounds(50);
        for (File f : junk) assertFalse(f.getPath(), f.exists());
        assertTrue(new File(base, "notes.txt").exists());
        assertEquals(View.GONE, found.getVisibility());
    }

    @Test
    public void opensATarGzAsAFolderWhoseEntriesTheCleanerLeaves() throws Exception {
        File archive = new File(base, "backup.tar.gz");
        try (TarOutputStream tar = new TarOutputStream(new GZIPOutputStream(new FileOutputStream(archive)))) {
            // The archive holds a 100-byte docs/a.txt and an empty docs/cache/.empty; as a plain
            // file, the latter would match the cleaner's kinds.
            tar.putNextEntry(new TarEntry(TarHeader.createHeader("docs/a.txt", 100, 0, false, 0644)));
            tar.write(new byte[100]);
            tar.putNextEntry(new TarEntry(TarHeader.createHeader("docs/cache/.empty", 0, 0, false, 0644)));
        }
        BrowseAdapter list = open(base.getPath());
        // the archive is a folder: itself, docs, docs/cache and both entries take a 4 KB block each
        assertArrayEquals(new String[]{"photos", "backup.tar.gz"}, list.fileNames);
        // photos still totals 40960, so it is listed before the archive's 20480, which is 5
        // blocks.
        assertArrayEquals(new Long[]{40960L, 20480L}, list.fileSizes);

        ListView lv = tab.rootView.findViewById(R.id.list_folder);
        // Position 2 is backup.tar.gz; tapping it opens the archive like a folder, and its own
        // path becomes currentPath.
        lv.performItemClick(list.getView(2, null, lv), 2, list.getItemId(2));
        Settle.rounds(50);
        assertEquals(archive.getPath(), tab.currentPath);
        assertArrayEquals(new String[]{"docs"}, ((BrowseAdapter) lv.getAdapter()).fileNames);

        tab.rootView.findViewById(R.id.menu_clean_storage).performClick();
        // Inside an archive the cleaner offers nothing, not even docs/cache/.empty.
        assertEquals(0, ((ListView) tab.rootView.findViewById(R.id.list_clean_storage)).getAdapter().getCount());
    }
}
