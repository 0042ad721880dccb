/*
 * Drives OomTweakFragment inside a one-tab TabbedActivity on a rooted device. It checks the
 * fragment's effects on the low-memory-killer minfree file, on real child processes and on boot
 * scripts. setUp saves minfree, sets the AppState flags and a temporary script folder, builds the
 * activity and waits through Settle before taking the fragment's MemoryTweakAdapter. tearDown
 * restores minfree, kills the spawned processes and clears the script folder, because the tests
 * change shared files and static state. Each test acts through the adapter, menu items or view
 * clicks, then waits again before reading the results.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.SeekBar;

import androidx.appcompat.view.menu.MenuBuilder;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ccc71.kt.R;
import ccc71.kt.Settle;

import lib3c.lib3c_root;
import lib3c.processes.lib3c_exclusion_update;

/**
 * Runs in the stand-in device (stubs/device): the memory tab loads the low-memory-killer limits
 * and writes them to its /sys copy; the running apps are real processes of the test.
 */
@RunWith(RobolectricTestRunner.class)
public class OomTweakFragmentTest {
    static final String MINFREE = "/sys/module/lowmemorykiller/parameters/minfree";

    /**
     * Host activity whose only tab is OomTweakFragment, so tabs.get(0) in setUp is that fragment.
     * The pager gets its adapter before the tab strip is bound to it.
     */
    public static class Tweaks extends TabbedActivity {
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            setContentView(R.layout.at_fragment_tabs);
            addTab("oom", "Memory", OomTweakFragment.class, null);
            viewPager.setAdapter(new TabPagerAdapter(this, tabs));
            tabStrip.setViewPager(viewPager);
        }

        @Override
        public String getHelpUrl() {
            return null;
        }
    }

    Tweaks activity;
    OomTweakFragment fragment;
    MemoryTweakAdapter adapter;
    /**
     * Processes started by app(), kept so that tearDown can kill any that are still running.
     */
    final List<Process> apps = new ArrayList<>();
    /**
     * The minfree contents found before the test, written back in tearDown.
     */
    String minfree;

    @Before
    public void setUp() throws Exception {
        // Every test writes under /sys or /proc, so root access must be confirmed first.
        assertTrue(lib3c_root.checkRoot());
        Settle.rounds(50); // the application's start picks the script folder in the background
        minfree = read(MINFREE);
        AppState.initialized = true;
        // threeStates gives the on-boot toggle three states (off, boot service, init.d script),
        // and bootToggleInstallsAndRemovesTheScript taps through all three.
        AppState.threeStates = true;
        // The trailing slash matters because script paths are built by plain concatenation, as in
        // scriptDir + "99_at_oom".
        ScriptInstaller.scriptDir = Files.createTempDirectory("initd").toString() + "/";
        activity = Robolectric.buildActivity(Tweaks.class).setup().get();
        Settle.rounds(50);
        fragment = (OomTweakFragment) activity.tabs.get(0).fragment;
        // applyFilter fills the list in the background, and the settle after it lets that work
        // finish before the adapter is read.
        fragment.applyFilter();
        Settle.rounds(50);
        ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_oom);
        adapter = (MemoryTweakAdapter) elv.getExpandableListAdapter();
        assertNotNull(adapter);
    }

    @After
    public void tearDown() throws Exception {
        Files.write(Paths.get(MINFREE), minfree.getBytes());
        for (Process app : apps) app.destroyForcibly();
        ScriptInstaller.scriptDir = null;
    }

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    @Test
    public void presetIsWrittenToMinfree() throws Exception {
        String before = read(MINFREE);
        // slot 0 of the list is the last minfree value (empty apps), the system group comes last
        assertEquals(Integer.parseInt(before.substring(before.lastIndexOf(',') + 1)), adapter.memoryLimits[0]);
        // There is one group per minfree slot plus the system group, so six minfree values give
        // seven groups.
        assertEquals(adapter.memoryLimits.length + 1, adapter.getGroupCount());

        // The preset has to reach both the file and the fragment's autoKillLimit field, in the
        // same comma-separated form.
        fragment.applyPreset(AppUtils.mediumPreset);
        Settle.rounds(50);
        assertEquals("2048,3072,4096,8192,12288,16384", read(MINFREE));
        assertEquals("2048,3072,4096,8192,12288,16384", fragment.autoKillLimit);
    }

    @Test
    public void movedLevelIsWrittenToMinfree() throws Exception {
        // The test starts from this known six-value file, in which list slot 1 holds the fifth
        // value, 55296.
        assertEquals("18432,23040,27648,32256,55296,80640", minfree);
        ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_oom);
        SeekBar bar = adapter.getGroupView(1, false, null, elv).findViewById(R.id.mem_bar);
        // the user drags the second slot (55296 pages, 216 on the bar) to 150 and lets go
        adapter.onProgressChanged(bar, 150, true);
        adapter.onStopTrackingTouch(bar);
        Settle.rounds(50);
        // The bar moves 256 pages per step: 216 × 256 = 55296 and 150 × 256 = 38400. Only the
        // fifth value changes.
        assertEquals("18432,23040,27648,32256,38400,80640", read(MINFREE));
    }

    /**
     * A background app of the stand-in phone: a process named after its package, with the
     * oom_score_adj Android gives a cached app.
     */
    private ActivityManager.RunningAppProcessInfo app(String name) throws Exception {
        // The shell sets its own oom_score_adj to 900 and then execs sleep under the package name.
        // The process keeps both the score and the name, and sleep 60 ends it after a minute at
        // most.
        Process process = new ProcessBuilder("bash", "-c", "echo 900 > /proc/self/oom_score_adj; exec -a " + name + " sleep 60").start();
        apps.add(process);
        // This pause gives the shell time to write the score and exec before the process is
        // listed.
        Thread.sleep(200);
        // The real pid lets the fragment read the process's actual oom_score_adj.
        return new ActivityManager.RunningAppProcessInfo(name, (int) process.pid(), new String[]{name});
    }

    @Test
    public void slotListsItsProcessesAndItsKillButtonKillsThem() throws Exception {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String name : new String[]{"com.example.mail", "com.example.game"}) running.add(app(name));
        // The shadow ActivityManager reports exactly these processes, with their real pids.
        shadowOf(am).setProcesses(running);
        fragment.refreshMemory();
        Settle.rounds(50);
        // oom_score_adj 900 is the fifth minfree slot, second in the list
        assertEquals(2, adapter.getChildrenCount(1));
        assertEquals("com.example.mail", ((ProcessInfo) adapter.getChild(1, 0)).processName);

        ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_oom);
        adapter.getGroupView(1, false, null, elv).findViewById(R.id.kill).performClick();
        // Polls up to 3000 times at 20 ms each, about a minute. Each round idles the main looper
        // so posted work can run, and the loop stops early once both processes are dead.
        for (int i = 0; i < 3000 && (apps.get(0).isAlive() || apps.get(1).isAlive()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(apps.get(0).isAlive());
        assertFalse(apps.get(1).isAlive());
    }

    @Test
    public void cleanMemoryKillsTheBackgroundAppsButTheExcluded() throws Exception {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (String name : new String[]{"com.example.mail", "com.example.game", "com.example.music"}) running.add(app(name));
        shadowOf(am).setProcesses(running);
        // The excluded name is stored in preferences, then the exclusion update service is run
        // once so the cleaner uses the new list.
        AppUtils.getPrefs().edit().putString("exclusions.processes", "com.example.music").commit();
        Robolectric.buildService(lib3c_exclusion_update.class).create().startCommand(0, 1);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Total memory is 4096 MB and available memory is 1024 MB, both given in bytes through the
        // shift by 20.
        memory.totalMem = 4096L << 20;
        memory.availMem = 1024L << 20;
        shadowOf(am).setMemoryInfo(memory);

        // the phone gets back the memory of each app killed
        Thread phone = new Thread(() -> {
            while (!Thread.interrupted()) {
                long freed = 0;
                // Each dead process adds 100 MB, so two killed apps raise availMem from 1024 MB to
                // 1224 MB.
                for (Process app : apps) if (!app.isAlive()) freed += 100L << 20;
                memory.availMem = (1024L << 20) + freed;
                shadowOf(am).setMemoryInfo(memory);
            }
        });
        phone.start();
        fragment.rootView.findViewById(R.id.menu_clean_memory).performClick();
        long start = System.currentTimeMillis();
        // Waits up to 60 seconds for the result toast, idling the main looper so the cleaning work
        // can post it.
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() - start < 60000) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        phone.interrupt();
        assertFalse(apps.get(0).isAlive());
        assertFalse(apps.get(1).isAlive());
        assertTrue(apps.get(2).isAlive());
        // 200.00 MB is the two killed apps at 100 MB each; the excluded third app is still alive
        // and adds nothing.
        assertEquals("Memory freed: 200.00 MB", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bootToggleInstallsAndRemovesTheScript() throws Exception {
        File script = new File(ScriptInstaller.scriptDir + "99_at_oom");
        tap(); // 1: kept for the boot service
        tap(); // 2: init.d script
        assertTrue(script.exists());
        // The script writes the current minfree values back to the file at boot.
        assertTrue(read(script.getPath()).contains("echo '18432,23040,27648,32256,55296,80640' > " + MINFREE));
        // getStateCount follows the toggle: it is 2 after the second tap and 0 after the third.
        assertEquals(2, fragment.getStateCount());
        tap(); // off
        assertFalse(script.exists());
        assertEquals(0, fragment.getStateCount());
    }

    /**
     * Builds a fresh menu each time so the on-boot item matches the current state, then selects it
     * as a user would. onOptionsItemSelected must report the item as handled.
     */
    private void tap() throws InterruptedException {
        MenuBuilder menu = new MenuBuilder(activity);
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        MenuItem item = menu.findItem(R.id.menu_on_boot);
        assertTrue(fragment.onOptionsItemSelected(item));
        Settle.rounds(50);
    }
}
