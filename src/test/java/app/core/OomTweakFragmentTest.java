package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ccc71.kt.R;

import lib3c.lib3c_root;

/**
 * Runs in the stand-in device (stubs/device): the memory tab loads the low-memory-killer limits
 * and a preset writes them to its /sys copy.
 */
@RunWith(RobolectricTestRunner.class)
public class OomTweakFragmentTest {
    static final String MINFREE = "/sys/module/lowmemorykiller/parameters/minfree";

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void presetIsWrittenToMinfree() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OomTweakFragment fragment = new OomTweakFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "oom").commitNow();
        fragment.applyFilter();
        settle();

        ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_oom);
        MemoryTweakAdapter adapter = (MemoryTweakAdapter) elv.getExpandableListAdapter();
        assertNotNull(adapter);
        String before = new String(Files.readAllBytes(Paths.get(MINFREE))).trim();
        // slot 0 of the list is the last minfree value (empty apps), the system group comes last
        assertEquals(Integer.parseInt(before.substring(before.lastIndexOf(',') + 1)), adapter.memoryLimits[0]);
        assertEquals(adapter.memoryLimits.length + 1, adapter.getGroupCount());

        fragment.applyPreset(AppUtils.mediumPreset);
        settle();
        assertEquals("2048,3072,4096,8192,12288,16384", new String(Files.readAllBytes(Paths.get(MINFREE))).trim());
        assertEquals("2048,3072,4096,8192,12288,16384", fragment.autoKillLimit);
    }
}
