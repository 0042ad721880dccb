package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import lib3c.lib3c_root;

/**
 * Runs in the stand-in device (stubs/device): the misc tab's tweaks read and write its /sys copy.
 */
@RunWith(RobolectricTestRunner.class)
public class SysfsTweakTest {

    @Test
    public void eachModeProbesItsOwnFilesAndAWriteReadsBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The root check runs before any tweak is built, since the tweaks read and write the
        // device's /sys.
        lib3c_root.checkRoot();
        // charge limit (mode 0) is built first, so a later mode must not reuse its probe
        assertTrue(new SysfsTweak(context, 0).initStartIndex());
        SysfsTweak sweep = new SysfsTweak(context, 6);
        assertTrue(sweep.initStartIndex());
        assertTrue(sweep.scriptName.endsWith("99_at_sweep"));
        // Sweep2wake starts off on the device, so the write below is what turns it on.
        assertEquals(0, sweep.getValueAsInt());

        sweep.applyValues("1");
        // The write lands in the device's file. It is trimmed because the read-back may end with a
        // newline.
        assertEquals("1", new String(Files.readAllBytes(Paths.get("/sys/android_touch/sweep2wake"))).trim());
        assertTrue(sweep.isEnabled());
        // fsync prints Y/N: "Y" counts as on
        assertEquals(1, new SysfsTweak(context, 3).getValueAsInt());
    }
}
