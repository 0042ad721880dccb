/*
 * Exercises SdBenchmarkFragment as the "bench" tab of at_tweaks on a rooted device. It covers the
 * scheduler and read-ahead drop-downs, a benchmark run over the checked read-ahead sizes, the
 * result ordering of DownloadListAdapter and the three-state on-boot toggle. start() builds a new
 * activity each time and waits for background tasks, so a later start shows whatever the earlier
 * one saved. choose() picks a drop-down entry by its text and returns the view found after the
 * writes settle.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ccc71.kt.R;
import ccc71.kt.Settle;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * The SD cache tab ("bench") on the stand-in device (stubs/device), started as the README's start
 * command does: its drop-downs write the cards' queue files, its Run button measures the checked
 * read-ahead sizes, and its on-boot toggle keeps them in the boot profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SdBenchmarkFragmentTest {

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    /**
     * Opens at_tweaks with the tweak id extra set to "bench" and returns the fragment of the tab
     * with that tag. It throws an AssertionError if no tab has that tag.
     */
    private static SdBenchmarkFragment start() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        Settle.tasks(5, 3000);
        Intent intent = new Intent().putExtra("ccc71.at.tweak_id", "bench");
        at_tweaks activity = Robolectric.buildActivity(at_tweaks.class, intent).setup().get();
        Settle.tasks(5, 3000);
        for (TagEntry tab : activity.tabs) {
            if (tab.tag.equals("bench")) return (SdBenchmarkFragment) tab.fragment;
        }
        throw new AssertionError("no bench tab");
    }

    private static lib3c_drop_down choose(SdBenchmarkFragment fragment, int id, String entry) throws Exception {
        lib3c_drop_down drop = fragment.rootView.findViewById(id);
        // The entry's index in drop.entries stands for the user's pick. The view is looked up
        // again afterwards instead of reusing this reference.
        drop.onItemClick(null, null, Arrays.asList(drop.entries).indexOf(entry), 0);
        Settle.tasks(5, 3000);
        return fragment.rootView.findViewById(id);
    }

    @Test
    public void choosingASchedulerAndReadAheadWritesTheQueueFiles() throws Exception {
        SdBenchmarkFragment fragment = start();
        assertEquals("cfq", ((TextView) fragment.rootView.findViewById(R.id.sd_scheduler)).getText().toString());

        lib3c_drop_down scheduler = choose(fragment, R.id.sd_scheduler, "deadline");
        // Only mmcblk0 changes to deadline, while mmcblk1 stays on cfq, as the check below
        // confirms.
        assertEquals("deadline", IoTuning.activeScheduler(read("/sys/block/mmcblk0/queue/scheduler")));
        // shown as read back: the file's choices, the one in use selected
        assertArrayEquals(read("/sys/block/mmcblk0/queue/scheduler").replaceAll("[\\[\\]]", "").split(" "), scheduler.entries);
        assertEquals("deadline", scheduler.getText().toString());
        assertEquals("cfq", IoTuning.activeScheduler(read("/sys/block/mmcblk1/queue/scheduler")));

        // The read-ahead choice of 256 is written to mmcblk0 only, and mmcblk1 keeps 512.
        assertEquals("256", choose(fragment, R.id.sd_cache, "256").getText().toString());
        assertEquals("256", read("/sys/block/mmcblk0/queue/read_ahead_kb"));
        assertEquals("512", read("/sys/block/mmcblk1/queue/read_ahead_kb"));
    }

    @Test
    public void aRunMeasuresTheCheckedSizesOnlyInTheExploredFolder() throws Exception {
        SdBenchmarkFragment fragment = start();
        // The current read-ahead values are saved so the check after the run can show that the run
        // put them back.
        String[] readAhead = {read(IoTuning.readAheadPaths[0]), read(IoTuning.readAheadPaths[1])};
        File folder = Files.createTempDirectory("bench").toFile();
        fragment.testPath = folder.getPath();
        // explore opens a file browser on the test folder
        fragment.rootView.findViewById(R.id.button_explore).performClick();
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // The started activity is a chooser, and its EXTRA_INTENT carries the test folder as its
        // data path.
        assertEquals(folder.getPath(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath());
        choose(fragment, R.id.sd_test_file_size, "100 MB");
        // uncheck the 256 KB row
        ListView list = fragment.rootView.findViewById(R.id.list_folder);
        // Row 1 is the 256 KB size; the first view inside its first child is the check control,
        // clicked below.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(1, null, list);
        ((LinearLayout) row.getChildAt(0)).getChildAt(0).performClick();

        fragment.rootView.findViewById(R.id.button_run).performClick();
        // A finished run installs a new adapter, so the loop waits until the list's adapter is no
        // longer the one held here. It runs at most 3000 rounds of 20 ms.
        for (int i = 0; i < 3000 && list.getAdapter() == ((ListView) fragment.rootView.findViewById(R.id.list_folder)).getAdapter(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Settle.tasks(5, 3000);
        // Every size except index 1, the unchecked 256 KB, must have a positive result. The
        // assertion message names the size being checked.
        for (int i = 0; i < fragment.testSizes.length; i++) assertEquals(fragment.testSizes[i] + " KB", i != 1, fragment.sizeResults[i] > 0);
        // The folder must be empty again, meaning the run removed every test file it wrote.
        assertEquals(0, folder.list().length);
        assertArrayEquals(readAhead, new String[]{read(IoTuning.readAheadPaths[0]), read(IoTuning.readAheadPaths[1])});

        // the fastest first, at 100 %; the skipped size last, with no speed
        list = fragment.rootView.findViewById(R.id.list_folder);
        DownloadListAdapter adapter = (DownloadListAdapter) list.getAdapter();
        row = (LinearLayout) adapter.getView(0, null, list);
        ProgressBar best = (ProgressBar) row.getChildAt(1);
        // The fastest size fills its bar, since the top row's progress equals the bar's maximum.
        assertEquals(best.getMax(), best.getProgress());
        assertEquals("", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(3)).getText().toString());
        row = (LinearLayout) adapter.getView(fragment.testSizes.length - 1, null, list);
        // The skipped 256 KB size sits in the last row and shows "n/a" as its speed.
        assertEquals("256 KB", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(1)).getText().toString());
        assertEquals("n/a", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(2)).getText().toString());
    }

    @Test
    public void failedSizesAreListedLastAndUnchecked() {
        // A result of -1 marks a failure. Only 256 (index 1) succeeded, so it comes first,
        // followed by the failed 128 and 512 in their given order, and only the successful row
        // stays checked.
        DownloadListAdapter adapter = new DownloadListAdapter(null, new int[]{128, 256, 512}, new int[]{-1, 500, -1}, null);
        assertEquals("[1, 0, 2]", Arrays.toString(adapter.order));
        assertArrayEquals(new boolean[]{false, true, false}, adapter.checked);
    }

    /**
     * Same menu tap as in the OOM test: a fresh menu, the on-boot item selected, then a wait for
     * background tasks.
     */
    private static void tapOnBoot(SdBenchmarkFragment fragment) throws Exception {
        MenuBuilder menu = new MenuBuilder(fragment.getActivity());
        fragment.onCreateOptionsMenu(menu, fragment.getActivity().getMenuInflater());
        MenuItem item = menu.findItem(R.id.menu_on_boot);
        assertTrue(fragment.onOptionsItemSelected(item));
        Settle.tasks(5, 3000);
    }

    @Test
    public void eachOnBootStateIsKeptForTheNextStart() throws Exception {
        AppState.initialized = true;
        AppState.threeStates = true;
        // the boot scripts go to a folder of the test, not to /system
        ScriptInstaller.scriptDir = Files.createTempDirectory("initd").toString() + "/";
        SdBenchmarkFragment fragment = start();
        // The toggle starts off.
        assertEquals(0, fragment.bootState);

        tapOnBoot(fragment);
        assertEquals(1, fragment.bootState);
        ProfileDatabase profiles = new ProfileDatabase(fragment.getAppContext(), 0);
        // After the first tap, the boot profile must hold the current scheduler values, the
        // read-ahead sizes as integers and fsync state 1.
        ProfileConfig config = profiles.getBootProfile().config;
        profiles.close();
        assertArrayEquals(new IoTuning(fragment.getAppContext(), 0).getValues(), config.sd_io_scheduler);
        assertArrayEquals(new IoTuning(fragment.getAppContext(), 1).getValuesAsIntegers(), config.sd_read_cache_size);
        assertEquals(Integer.valueOf(1), config.fsync_state);
        // A new start reads the saved state back as 1.
        assertEquals(1, start().bootState);

        fragment = start();
        tapOnBoot(fragment);
        assertEquals(2, fragment.bootState);
        // The second tap writes the three init.d scripts, and the scheduler script names the
        // profile's first scheduler.
        assertTrue(read(ScriptInstaller.scriptDir + "99_at_io_scheduler").contains(config.sd_io_scheduler[0]));
        assertTrue(new File(ScriptInstaller.scriptDir + "99_at_read_ahead").exists());
        assertTrue(new File(ScriptInstaller.scriptDir + "99_at_fsync").exists());
        assertEquals(2, start().bootState);

        fragment = start();
        tapOnBoot(fragment);
        // The third tap turns the toggle off, and a new start also reads the state as 0.
        assertEquals(0, fragment.bootState);
        assertEquals(0, start().bootState);
        ScriptInstaller.scriptDir = null;
    }
}
