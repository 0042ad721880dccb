/*
 * Tests StorageUsage.scan on files written under the app's external files directory. It checks
 * which entries go into the cache, log, hidden and empty maps, and how folders are sized in
 * 4096-byte blocks. It also checks how a scan of a child reuses its parent's results and how a
 * media unmount broadcast changes the mount list. FileEntry equality is checked through a HashSet.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageUsageTest {
    /**
     * Creates the parents, then writes size zero bytes.
     */
    private static void write(File file, int size) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void scanFindsCacheLogHiddenAndEmptyEntries() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File base = new File(context.getExternalFilesDir(null), "scan");
        write(new File(base, "app/cache/thumb.bin"), 5000);
        write(new File(base, "app/run.log"), 100);
        write(new File(base, "app/.state"), 10);
        write(new File(base, "app/empty.txt"), 0);
        write(new File(base, "big/data.bin"), 40000);
        // An empty folder; it is counted with empty.txt among the empty entries.
        new File(base, "app/void").mkdirs();

        StorageUsage usage = new StorageUsage(context, null);
        usage.scan(null, base);

        String app = base.getPath() + "/app";
        // thumb.bin's 5000 bytes fill 2 blocks (8192), and the cache folder adds one, 12288 in
        // all.
        assertEquals(Long.valueOf(8192 + 4096), usage.cacheDirs.get(app + "/cache"));
        assertEquals(Long.valueOf(4096), usage.logFiles.get(app + "/run.log"));
        assertEquals(Long.valueOf(4096), usage.hiddenDirs.get(app + "/.state"));
        assertTrue(usage.emptyFiles.containsKey(app + "/empty.txt"));
        assertTrue(usage.emptyFiles.containsKey(app + "/void"));
        assertEquals(2, usage.emptyFiles.size());
        // 2 empty entries of 4 KB, the cache folder of 12 KB, the hidden and log files of 4 KB each
        assertEquals(2 * 4 + 12 + 4 + 4, usage.extraKb);

        // direct children only, biggest first: big holds 40000 bytes padded to 40960, plus 4096
        assertArrayEquals(new String[]{"big", "app"}, usage.entryNames);
        assertEquals(Long.valueOf(40960 + 4096), usage.entrySizes[0]);
        // the scanned folder adds no block of its own
        assertEquals(Long.valueOf(45056 + 32768), usage.sizeByPath.get(base.getPath()));
    }

    @Test
    public void aFolderListsItsOwnChildrenAfterAScanOfItsParent() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File base = new File(context.getExternalFilesDir(null), "siblings");
        write(new File(base, "app/x/a.bin"), 100);
        write(new File(base, "apple/b.bin"), 100);

        StorageUsage usage = new StorageUsage(context, null);
        usage.scan(null, base);
        assertArrayEquals(new String[]{"app", "apple"}, usage.entryNames);
        // the parent's results are reused, and apple is no child of app
        usage.scan(null, new File(base, "app"));
        assertArrayEquals(new String[]{"x"}, usage.entryNames);
        assertEquals(1, usage.countChildren(base.getPath() + "/app"));
    }

    @Test
    public void entriesThatAreEqualHashAlike() {
        // The two paths differ only in case; for the set to keep one, the entries must be equal
        // and share a hash code.
        HashSet<FileEntry> entries = new HashSet<>(Arrays.asList(FileAccess.fromPath("/sdcard/DCIM"), FileAccess.fromPath("/sdcard/dcim")));
        assertEquals(1, entries.size());
    }

    @Test
    public void unmountDropsTheVolumeAndRefreshes() {
        Context context = RuntimeEnvironment.getApplication();
        StorageUsage usage = new StorageUsage(context, null);
        int[] refreshed = {0};
        // The callback counts how often the receiver asks for a refresh.
        usage.registerMountReceiver(() -> refreshed[0]++);
        String volume = usage.storageHelper.getStoragePaths()[0];

        // The broadcast carries the first storage path as a file URI; idling the main looper
        // delivers it before the checks.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(new File(volume))));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(usage.storageHelper.mountedPaths.contains(volume));
        assertEquals(1, refreshed[0]);
    }
}
