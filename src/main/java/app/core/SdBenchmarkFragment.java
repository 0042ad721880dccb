/*
 * Storage tuning screen that shows a list of test sizes with their results and controls for read
 * cache size, I/O scheduler and fsync. Tuning values are loaded by background tasks and shown in
 * drop-downs. Through the toggle contract the chosen values are either saved to the boot profile
 * only, or also written to the system at once. getStateCount compares the saved profile with live
 * values. getStateLabel stores a chosen state and returns the state it actually reached.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.util.ArrayList;
import java.util.Arrays;

import lib3c.app.kernel_tweaker.services.lib3c_sd_config_service;
import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_drop_down;

public class SdBenchmarkFragment extends BootToggleFragment implements BackgroundLoad {
    /**
     * totalMb and usedKb use different units; setupViews turns totalMb into KB before subtracting
     * usedKb.
     */
    public int totalMb;
    public int usedKb;
    /**
     * Sizes offered in the sd_cache drop-down and the result list; sizeResults holds one slot for
     * each entry, in the same order.
     */
    public final int[] testSizes = {128, 256, 512, 1024, 2048, 3072, 4096, 5120};
    public final int[] sizeResults = new int[testSizes.length];
    public final ArrayList folders;
    public StorageUsage storage = null;
    public String testPath;
    /**
     * setupViews uses this array's length to preselect the last entry of R.array.test_file_sizes,
     * so the two lists must line up.
     */
    public final int[] fileSizes = {100 * 1024, 500 * 1024, 1000 * 1024};
    public Integer[] readCacheSizes;
    public String[] ioSchedulers;
    public String[] schedulerNames;

    /**
     * Index into readCacheSizes that showLoaded reads to preselect the current cache size.
     */
    public int currentIndex = 0;
    public int runCount = 0;
    public int pendingCount = 0;

    public SdBenchmarkFragment() {
        folders = new ArrayList<>();
    }

    @Override
    public final String getHelpUrl() {
        return "https://help.example/wp/?page_id=311"; //$NON-NLS-1$
    }

    @Override
    public final int[][] getPaddingRects() {
        return new int[][]{
                {R.id.button_run, R.drawable.holo_terminal, R.drawable.holo_terminal_light},
                {R.id.button_explore, R.drawable.collections_collection, R.drawable.collections_collection_light}
        };
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        replaceLayout(R.layout.at_sd_benchmark);

        // Views are set up again after the layout is replaced, so the new hierarchy gets its
        // adapter and listeners.
        setupViews();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, R.layout.at_sd_benchmark);
        return rootView;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1000:
                boolean ready = true;
                // Run is enabled only when the first permission was granted; an empty result
                // array, as from a cancelled request, leaves it disabled.
                if (grantResults.length < 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                    ready = false;
                rootView.findViewById(R.id.button_run).setEnabled(ready);
                break;
        }
    }

    @Override
    public final void applyFilter() {
        super.applyFilter();
        setupViews();
    }

    // 0 when nothing is saved, else the saved mode (1 or 2), negated when the current values differ
    @Override
    public final int getStateCount() {
        final Context ctxt = getAppContext();
        ProfileDatabase profiles = new ProfileDatabase(ctxt, 0);
        ProfileEntry curr = profiles.getBootProfile();
        profiles.close();
        SysfsTweak fsync = new SysfsTweak(ctxt, 3);
        if (curr != null) {
            ProfileConfig config = curr.config;
            // A saved entry needs scheduler and read-cache values, and an fsync value only when
            // fsync.initStartIndex() is true; otherwise 0 is returned.
            if (config.sd_io_scheduler != null && config.sd_read_cache_size != null
                    && (!fsync.initStartIndex() || config.fsync_state != null)) {
                int state;
                // Any bit of mask 0x80c0 set in the profile flags means saved mode 2, which
                // getStateLabel sets only after writing the values directly.
                if ((curr.flags & 0x80c0L) != 0L)
                    state = 2;
                else
                    state = 1;
                KernelControl io_read = new IoTuning(ctxt, 1);
                IoTuning io_sched = new IoTuning(ctxt, 0);
                // Arrays.equals compares element by element in order; e.g. a saved mode 2 with a
                // changed read cache returns -2.
                return !Arrays.equals(config.sd_io_scheduler, io_sched.getValues())
                        || !Arrays.equals(config.sd_read_cache_size, io_read.getValuesAsIntegers())
                        || fsync.initStartIndex() && config.fsync_state.intValue() != fsync.getValueAsInt() ? -state : state;
            }
        }
        return 0;
    }

    @Override
    public final int getStateLabel(int state) {
        final Context ctxt = getAppContext();
        ScriptInstaller io_read = new IoTuning(ctxt, 1);
        ScriptInstaller io_sched = new IoTuning(ctxt, 0);
        ScriptInstaller fsync = new SysfsTweak(ctxt, 3);

        CheckBox cb_fsync = (CheckBox) rootView.findViewById(R.id.sd_sync);
        Integer fsync_state = null;
        // fsync is recorded only while its checkbox is shown; a hidden box leaves fsync_state
        // null, so fsync is neither saved nor written.
        if (cb_fsync.isShown())
            fsync_state = cb_fsync.isChecked() ? 1 : 0;

        // try to apply now
        ProfileDatabase profiles = new ProfileDatabase(ctxt, 0);
        ProfileEntry curr = profiles.getBootProfileOrDefault();
        ProfileConfig config = curr.config;
        // State 0 clears all three saved values. Any other state enables lib3c_sd_config_service
        // and stores the current choices, which can still be null if they have not been loaded.
        if (state == 0) {
            config.sd_io_scheduler = null;
            config.fsync_state = null;
            config.sd_read_cache_size = null;
        } else {
            lib3c_sd_config_service.setEnabled(ctxt, true);
            config.sd_io_scheduler = ioSchedulers;
            config.fsync_state = fsync_state;
            config.sd_read_cache_size = readCacheSizes;
        }

        boolean success = true;
        // State 2 also writes each value now. If any write fails, the flag bits are not set and
        // state drops to 1, which is what the caller gets back.
        if (state == 2) {
            Integer[] cacheSizes = readCacheSizes;
            if (cacheSizes != null) {
                if (!io_read.writeParamAndRun(ctxt, cacheSizes))
                    success = false;
            }
            String[] schedulers = ioSchedulers;
            if (schedulers != null) {
                if (!io_sched.writeParamAndRun(ctxt, schedulers))
                    success = false;
            }
            if (fsync_state != null &&
                    !fsync.writeParamAndRun(ctxt, Boolean.valueOf(fsync_state.intValue() == 1)))
                success = false;
            if (success)
                curr.flags |= 0x80c0L;
            else
                state = 1;
        }

        // Whenever state is not 2, the scripts are reinstalled asynchronously and the 0x80c0 bits
        // are cleared, so getStateCount later reports 1.
        if (state != 2) {
            io_read.installScriptAsync(ctxt);
            io_sched.installScriptAsync(ctxt);
            fsync.installScriptAsync(ctxt);
            curr.flags &= ~0x80c0L;
        }

        profiles.saveProfile(curr);
        profiles.close();

        // Called only after the profile is saved and the database closed.
        lib3c_boot_service.updateReceiverState(ctxt);

        return state;
    }

    public final void setupViews() {
        dirty = false;
        final lib3c_drop_down spinner_size = (lib3c_drop_down) rootView.findViewById(R.id.sd_test_file_size);
        spinner_size.setEntries(getResources().getStringArray(R.array.test_file_sizes));
        spinner_size.setSelected(fileSizes.length - 1);

        ListView lv_sizes = (ListView) rootView.findViewById(R.id.list_folder);
        lv_sizes.setAdapter(new DownloadListAdapter(this, testSizes, sizeResults, null));

        // The count and free-space line appear only with at least one folder, which also keeps the
        // division from reaching zero. E.g. totalMb 2 and usedKb 48 leave 2000 KB, and two folders
        // pass 1000 to SizeFormat.format.
        if (folders.size() != 0) {
            ((TextView) rootView.findViewById(R.id.tv_count)).setText(String.valueOf(folders.size()));
            long free = (totalMb * 1024L) - usedKb;
            ((TextView) rootView.findViewById(R.id.tv_size)).setText(SizeFormat.format(free / folders.size()));
        }

        ((Button) rootView.findViewById(R.id.button_run)).setOnClickListener(new ViewClickHandler(this, 2));

        // The title uses the base text size; the three setting labels use 2 less.
        float size = AppUtils.getBaseTextSize();

        ((TextView) rootView.findViewById(R.id.text_memory_title)).setTextSize(size);
        ((TextView) rootView.findViewById(R.id.text_sd_cache)).setTextSize(size - 2);
        ((TextView) rootView.findViewById(R.id.text_sd_scheduler)).setTextSize(size - 2);
        ((TextView) rootView.findViewById(R.id.text_fsync)).setTextSize(size - 2);

        AppCompatImageView explore_button = (AppCompatImageView) rootView.findViewById(R.id.button_explore);
        explore_button.setVisibility(View.VISIBLE);
        explore_button.setOnClickListener(new ClickHandler(this, 1));

        setupTweaks();
    }

    public final void setupTweaks() {
        // Without root the tweaks group is hidden and SettingsScreen is not started, but the
        // SettingsAsyncTask with code 4 runs in either case.
        if (lib3c_root.rootAvailable) {
            BackgroundTask settings = new SettingsScreen(this);
            settings.execute(new Void[0]);
            trackTask(settings);
        } else {
            // remove the tweaks row
            rootView.findViewById(R.id.sd_tweaks_group).setVisibility(View.GONE);
        }

        BackgroundTask readAheadSize = new SettingsAsyncTask(this, 4);
        readAheadSize.execute();
        trackTask(readAheadSize);
    }

    @Override
    public final void loadInBackground() {
        // showLoaded reads the cache sizes stored here, so it must run only after this has
        // finished.
        readCacheSizes = new IoTuning(getAppContext(), 1).getValuesAsIntegers();
    }

    @Override
    public final void showLoaded() {
        // Returns early once the activity is gone or the views are not built, so a late load does
        // not touch a missing UI.
        if (isActivityGone() || rootView == null) return;
        lib3c_drop_down sizes = rootView.findViewById(R.id.sd_cache);
        String[] entries = new String[testSizes.length];
        for (int i = 0; i < entries.length; i++) entries[i] = String.valueOf(testSizes[i]);
        sizes.setEntries(entries);
        // readCacheSizes must be loaded and hold an index at currentIndex. A null entry, or a size
        // matching no test size, leaves the default selection.
        Integer current = readCacheSizes[currentIndex];
        for (int i = 0; i < entries.length; i++) {
            if (current != null && current == testSizes[i]) sizes.setSelected(i);
        }
        sizes.setOnItemSelectedListener(new DropDownSelectionListener(new SettingsScreen(this), 0));
    }
}
