package app.core;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import ccc71.kt.R;

import java.util.Iterator;

import lib3c.lib3c_root;

/*
 * This task kills the listed processes in the background and reports the memory freed
 */
public final class MemoryCleaner extends BackgroundTask {

    /**
     * Kills the listed processes in the background and measures the memory gained from before to
     * after.
     */
    public final ExclusionStore processes;
    public final MemoryTweakAdapter adapter;
    public long freedKb;

    public MemoryCleaner(MemoryTweakAdapter adapter, ExclusionStore processes) {
        this.adapter = adapter;
        this.processes = processes;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        // read available memory before cleaning
        MemoryMonitor mem = new MemoryMonitor(this.adapter.activity);
        mem.refresh();
        // Available memory in kB before any process is killed.
        long freeBefore = mem.availMemKb;
        Context context = this.adapter.activity;
        RecorderHolder recorderHolder = RecorderHolder.connect(context);
        Iterator<ProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
            ProcessInfo process = iterator.next();
            // The app's own processes, matched by package name prefix, are never killed.
            if (!process.processName.startsWith(context.getPackageName())) {
                // Notify recorder entry
                if (recorderHolder != null && recorderHolder.recorder != null) {
                    try {
                        recorderHolder.recorder.onProgress(process.pid);
                    } catch (Exception e) {
                        Log.e("3c.app.kt", "Failed to transmit killed task to recorder", e);
                    }
                }
                // Each process is killed by name and then by pid.
                lib3c_root.killProcessByName(process.processName);
                lib3c_root.killProcess(process.pid);
                // Waits 100 ms after each kill so the system can take back the memory.
                SystemClock.sleep(100L);
            }
        }
        RecorderHolder.disconnect(context, recorderHolder);
        // And read again to measure the freed memory
        mem.refresh();
        // A difference in kB, which can be zero or negative if memory went down.
        freedKb = mem.availMemKb - freeBefore;
        return null;
    }

    // runs in UI
    @Override
    public final void onPostExecute(Object empty) {
        OomTweakFragment fragment = adapter.fragmentRef.get();
        // Results are dropped if the fragment is gone or its activity has ended.
        if (fragment == null || fragment.isActivityGone())
            return;

        // A toast is only shown when memory was actually gained.
        if (freedKb > 0)
            ToastUtils.showToast(adapter.activity, adapter.activity.getString(R.string.text_clean_memory_results, SizeFormat.format(freedKb)));

        // update text and tweaks
        fragment.refreshMemory();
        fragment.cleanMemoryAsync();

        fragment.updateFragmentByTag("mem");
    }
}
