package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

/**
 * System memory monitor. Reads current memory values on refresh()
 * The public fields availMemKb and totalMemKb hold the values in KB.
 */
public final class MemoryMonitor {

    public final ActivityManager activityManager;
    public final ActivityManager.MemoryInfo memoryInfo;

    public long availMemKb;
    public long totalMemKb;

    public MemoryMonitor(final Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        
        refresh();
    }

    public final void refresh() {
    	activityManager.getMemoryInfo(memoryInfo);
    	// The values are converted from bytes to KB by integer division, which rounds down.
    	availMemKb = (memoryInfo.availMem / 1024);
    	if (Build.VERSION.SDK_INT >= 34) {
    		// From SDK 34 the total is taken from advertisedMem instead of totalMem.
    		totalMemKb = (memoryInfo.advertisedMem / 1024);
    	} else {
    		totalMemKb = (memoryInfo.totalMem / 1024);
    	}
    }
}
