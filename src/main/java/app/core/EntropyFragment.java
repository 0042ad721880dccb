package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import ccc71.kt.R;

import lib3c.service.boot.lib3c_boot_service;

/**
 * The entropy tab: the live fill of the kernel's random pool and its read and write wakeup
 * thresholds, which the bars change (in percent of the pool size). Its on-boot state is kept in
 * the boot profile (config.entropy, flag 0x1000) and applied by the 99_at_entropy script.
 */
public class EntropyFragment extends BootToggleFragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    public SysctlEntropyScript script;
    public int poolSize;
    public int readThreshold;
    public int writeThreshold;
    public int savedReadThreshold;
    public int savedWriteThreshold;
    /**
     * The pool size the live fill is shown against, and the last fill shown.
     */
    public int total;
    public int lastCount = -1;
    public SeekBar readSeekBar;
    public SeekBar writeSeekBar;
    public TextView readValueText;
    public TextView writeValueText;
    public TextView poolSizeText;
    public TextView statusText;
    public ProgressBar progressBar;

    /**
     * A threshold as a bar position: its percent of the pool size (0 while the size is unknown).
     */
    public static int toProgress(EntropyFragment fragment, int value) {
        // Example: a threshold of 1024 in a pool of 4096 is bar position 25. The zero check avoids
        // dividing by zero before the pool size is known.
        return fragment.poolSize == 0 ? 0 : value * 100 / fragment.poolSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        script = new SysctlEntropyScript(getAppContext(), 1);
        inflateLayout(inflater, container, R.layout.at_entropy);
        readSeekBar = rootView.findViewById(R.id.entropy_read_seek);
        writeSeekBar = rootView.findViewById(R.id.entropy_write_seek);
        readValueText = rootView.findViewById(R.id.entropy_read_value);
        writeValueText = rootView.findViewById(R.id.entropy_write_value);
        poolSizeText = rootView.findViewById(R.id.entropy_pool_size);
        statusText = rootView.findViewById(R.id.entropy_status);
        progressBar = rootView.findViewById(R.id.entropy_progress);
        readSeekBar.setOnSeekBarChangeListener(this);
        writeSeekBar.setOnSeekBarChangeListener(this);
        rootView.findViewById(R.id.button_reset).setOnClickListener(this);
        // The updater thread ends on its own once the activity is gone.
        KernelRandomTask task = new KernelRandomTask(this, 0);
        task.execute(new Void[0]);
        trackTask(task);
        new Thread(new EntropyUpdater(this)).start();
        return rootView;
    }

    /**
     * The reset button writes back the thresholds read when the tab opened.
     */
    @Override
    public void onClick(View v) {
        new KernelRandomTask(this, 1).execute(new Void[0]);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags relabel; the label shows pool units, e.g. position 25 of a 4096 pool
        // shows 1024.
        if (fromUser) {
            (seekBar == readSeekBar ? readValueText : writeValueText).setText(String.valueOf(progress * poolSize / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Integer division truncates, so the written threshold never exceeds the chosen percent;
        // while poolSize is 0 every position gives 0.
        int value = seekBar.getProgress() * poolSize / 100;
        String key;
        if (seekBar == readSeekBar) {
            readThreshold = value;
            key = "kernel.random.read_wakeup_threshold";
        } else {
            writeThreshold = value;
            key = "kernel.random.write_wakeup_threshold";
        }
        // The sysctl write and the state refresh run on the background executor, off the UI
        // thread.
        BackgroundTask.executor.execute(() -> {
            PreferenceUtils.setValue(key, String.valueOf(value));
            refreshState();
        });
    }

    /**
     * 0 when no thresholds are saved for boot, 2 when they are applied at boot, else 1; negative
     * when the live thresholds differ from the saved ones.
     */
    @Override
    public int getStateCount() {
        ProfileDatabase database = new ProfileDatabase(getAppContext(), 0);
        ProfileEntry profile = database.getBootProfile();
        database.close();
        if (profile == null || profile.config.entropy == null) return 0;
        // Flag 0x1000 in the boot profile marks the entropy thresholds as applied at boot.
        int state = (profile.flags & 0x1000L) != 0L ? 2 : 1;
        Integer[] saved = profile.config.entropy;
        // A saved pair of any other length, or holding a null, counts as differing from the live
        // values.
        if (saved.length != 2 || saved[0] == null || saved[1] == null
                || saved[0] != PreferenceUtils.getSysctlValue("kernel.random.read_wakeup_threshold")
                || saved[1] != PreferenceUtils.getSysctlValue("kernel.random.write_wakeup_threshold")) {
            state = -state;
        }
        return state;
    }

    /**
     * 0 forgets the saved thresholds, 1 saves the live ones, 2 also installs the boot script;
     * returns the state reached.
     */
    @Override
    public int getStateLabel(int state) {
        Context context = getAppContext();
        // Index 0 is the read threshold and 1 the write threshold, the order getStateCount
        // compares in.
        Integer[] values = {PreferenceUtils.getSysctlValue("kernel.random.read_wakeup_threshold"),
                PreferenceUtils.getSysctlValue("kernel.random.write_wakeup_threshold")};
        ProfileDatabase database = new ProfileDatabase(context, 0);
        ProfileEntry profile = database.getBootProfileOrDefault();
        profile.config.entropy = state != 0 ? values : null;
        // If writing and running the boot script fails, the state drops to 1: values stay saved
        // but are not applied at boot.
        if (state == 2) {
            if (script.writeParamAndRun(context, values)) {
                profile.flags |= 0x1000L;
            } else {
                state = 1;
            }
        }
        // Any state below 2, including a failed attempt at 2, clears the boot flag.
        if (state != 2) {
            script.installScriptAsync(context);
            profile.flags &= ~0x1000L;
        }
        database.saveProfile(profile);
        database.close();
        // The boot receiver is updated after the profile is saved, so it sees the flag just
        // written.
        lib3c_boot_service.updateReceiverState(context);
        return state;
    }
}
