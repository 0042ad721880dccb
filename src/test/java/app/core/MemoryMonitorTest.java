/*
 * Checks that MemoryMonitor turns the byte counts of Android's ActivityManager.MemoryInfo into
 * kilobytes, both when it is built and after refresh. Robolectric's shadow ActivityManager
 * supplies the figures. The same MemoryInfo object is edited and set again so that refresh has new
 * data to read.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemoryMonitorTest {
    @Test
    public void refreshReadsTheSystemMemoryInKb() {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = 3L * 1024 * 1024;
        info.totalMem = 6L * 1024 * 1024;
        // advertisedMem differs from totalMem, so the assertion below shows which of the two the
        // monitor reports as totalMemKb.
        info.advertisedMem = 8L * 1024 * 1024;
        shadowOf(manager).setMemoryInfo(info);

        MemoryMonitor monitor = new MemoryMonitor(context);

        // The 3 MiB of available memory is 3 × 1024 × 1024 bytes, and dividing by 1024 gives 3072
        // KB.
        assertEquals(3 * 1024, monitor.availMemKb);
        // SDK 34 and later report the advertised size
        assertEquals(8 * 1024, monitor.totalMemKb);

        info.availMem = 1024 * 1024;
        shadowOf(manager).setMemoryInfo(info);
        // refresh has to read the memory info again, so the 1 MiB just set shows up as 1024 KB.
        monitor.refresh();
        assertEquals(1024, monitor.availMemKb);
    }
}
