package app.core;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import ccc71.kt.R;

import lib3c.ui.widgets.lib3c_drop_down;

/**
 * Loads the SD card tweak settings of the benchmark tab in the background: the I/O scheduler in
 * use and those offered, and the fsync switch; then shows them.
 */
public class SettingsScreen extends BackgroundTask {
    public final SdBenchmarkFragment fragment;
    public boolean fsyncSupported;
    public boolean fsyncEnabled;

    public SettingsScreen(SdBenchmarkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Context context = fragment.getAppContext();
        IoTuning scheduler = new IoTuning(context, 0);
        fragment.currentIndex = Math.max(scheduler.startIndex, 0);
        fragment.ioSchedulers = scheduler.getValues();
        String text = scheduler.startIndex < 0 ? null : ShellUtils.readString(IoTuning.schedulerPaths[scheduler.startIndex]);
        fragment.schedulerNames = text == null ? new String[0] : text.replace("[", "").replace("]", "").trim().split("\\s+");
        SysfsTweak fsync = new SysfsTweak(context, 3);
        fsyncSupported = fsync.initStartIndex();
        fsyncEnabled = fsyncSupported && fsync.isEnabled();
        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        if (fragment.isActivityGone() || fragment.rootView == null) return;
        lib3c_drop_down schedulers = fragment.rootView.findViewById(R.id.sd_scheduler);
        String[] names = fragment.schedulerNames;
        schedulers.setEntries(names);
        String current = fragment.ioSchedulers[fragment.currentIndex];
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(current)) schedulers.setSelected(i);
        }
        schedulers.setOnItemSelectedListener(new DropDownSelectionListener(this, 1));
        CheckBox sync = fragment.rootView.findViewById(R.id.sd_sync);
        sync.setChecked(fsyncEnabled);
        if (!fsyncSupported) {
            sync.setVisibility(View.GONE);
            fragment.rootView.findViewById(R.id.text_fsync).setVisibility(View.GONE);
        }
    }
}
