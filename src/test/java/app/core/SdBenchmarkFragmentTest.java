package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ccc71.kt.R;

import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Runs in the stand-in device (stubs/device): the SD tab's Run button measures a read speed for
 * each read-ahead size and puts the cards' read-ahead sizes back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class SdBenchmarkFragmentTest {

    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path))).trim();
    }

    @Test
    public void runMeasuresEveryReadAheadSize() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SdBenchmarkFragment fragment = new SdBenchmarkFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "bench").commitNow();
        fragment.applyFilter();
        File folder = Files.createTempDirectory("bench").toFile();
        fragment.testPath = folder.getPath();
        ((lib3c_drop_down) fragment.rootView.findViewById(R.id.sd_test_file_size)).setSelected(0);

        fragment.rootView.findViewById(R.id.button_run).performClick();
        for (int i = 0; i < 1000 && (fragment.sizeResults[fragment.sizeResults.length - 1] == 0 || folder.list().length != 0); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int speed : fragment.sizeResults) assertTrue(speed > 0);
        assertEquals("128", read("/sys/block/mmcblk0/queue/read_ahead_kb"));
        assertEquals("512", read("/sys/block/mmcblk1/queue/read_ahead_kb"));
        assertEquals(0, folder.list().length);
    }
}
