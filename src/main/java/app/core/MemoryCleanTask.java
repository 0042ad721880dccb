/*
 * Background task that kills background processes of other packages and reports how much memory
 * became available. onPreExecute calls the callback's onChanged with false. doInBackground
 * measures free memory, kills the selected processes and measures again. onPostExecute shows the
 * gain in a toast when it is positive, then calls onChanged with true.
 */
package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.util.ArrayList;

import lib3c.lib3c_root;

public final class MemoryCleanTask extends BackgroundTask2 {
    /**
     * Available memory after minus before, in KB. It can be zero or negative when memory fell in
     * the meantime, and then no toast is shown.
     */
    public long freedKb;
    public final ActionCallback callback;

    public MemoryCleanTask(FragmentActivity context, String message, ActionCallback callback) {
        super(context, message, R.drawable.shortcut_cleaner);
        this.callback = callback;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        callback.onChanged(false);
    }

    @Override
    public final void onPostExecute(final Object result) {
        super.hideProgress();
        if (freedKb > 0) {
            String message = context.getString(R.string.text_clean_memory_results, new Object[]{SizeFormat.format(freedKb)});
            ToastUtils.showToast(context, message);
        }
        callback.onChanged(true);
    }

    @Override
    public final void doInBackground() {
        Context context = this.context;
        message = context.getString(R.string.text_cleaning_memory);
        iconRes = R.drawable.shortcut_cleaner;
        publishProgress(1, 0, null);
        MemoryMonitor memoryInfo = new MemoryMonitor(context);
        memoryInfo.refresh();
        long prevFree = memoryInfo.availMemKb;
        LowMemoryKillerControl lmk = new LowMemoryKillerControl(context);
        ExclusionStore store = new ExclusionStore(context, null);
        store.setFilters(false, false, false);
        store.load();
        final var tasksToKill = new ArrayList<ProcessInfo>();
        // Only background processes of other packages are killed
        for (ProcessInfo task : store) {
            // A process is selected when lmk.getAdjIndex returns 4 or more for its adj level and
            // its package name is set and differs from this app's.
            if (task != null && lmk.getAdjIndex(task.adjLevel) >= 4 && task.packageName != null && !task.packageName.equals(context.getPackageName())) {
                tasksToKill.add(task);
            }
        }

        store.close();
        RecorderHolder recorder = RecorderHolder.connect(context);
        publishProgress(tasksToKill.size(), 0, null);
        for (int current = 0; current < tasksToKill.size(); current++) {
            if (recorder != null && recorder.recorder != null) {
                try {
                    // When a recorder is connected, each pid is reported to it before the kill; a
                    // failed report is logged and the kill still goes ahead.
                    recorder.recorder.onProgress(tasksToKill.get(current).pid);
                } catch (Exception error) {
                    Log.e("3c.app.kt", "Failed to transmit killed task to recorder", error);
                }
            }
            // Each process is killed both by name and by pid, with a 100 ms pause after each, so
            // ten processes add about one second.
            lib3c_root.killProcessByName(tasksToKill.get(current).processName);
            lib3c_root.killProcess(tasksToKill.get(current).pid);
            publishProgress(tasksToKill.size(), current, null);
            SystemClock.sleep(100);
        }

        RecorderHolder.disconnect(context, recorder);
        memoryInfo.refresh();
        // For example, 400000 KB free before and 520000 KB after gives freedKb 120000.
        freedKb = memoryInfo.availMemKb - prevFree;
        publishProgress(tasksToKill.size(), tasksToKill.size(), null);
    }
}
