/*
 * Runs one of two background jobs for an entropy fragment, chosen by mode. Mode 0 reads the kernel
 * random pool size and both wakeup thresholds through sysctl, and any other mode writes the saved
 * thresholds back. A threshold is recorded as the saved value only while its saved value is still
 * zero, so a restore returns to the first nonzero values read. onPostExecute then pushes the
 * fragment's current values into its seek bars and text views, unless the fragment is detached.
 */
package app.core;

public final class KernelRandomTask extends BackgroundTask {
    /**
     * A mode of 0 reads the current values; any other value restores the saved thresholds.
     */
    public final int mode;
    public final EntropyFragment owner;

    public KernelRandomTask(EntropyFragment owner, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                EntropyFragment entropyFragment = this.owner;
                entropyFragment.script.getClass();
                entropyFragment.poolSize = PreferenceUtils.getSysctlValue("kernel.random.poolsize");
                entropyFragment.script.getClass();
                entropyFragment.readThreshold = PreferenceUtils.getSysctlValue("kernel.random.read_wakeup_threshold");
                entropyFragment.script.getClass();
                int writeThreshold = PreferenceUtils.getSysctlValue("kernel.random.write_wakeup_threshold");
                entropyFragment.writeThreshold = writeThreshold;
                // Saved values are filled only while still zero, so later reloads do not overwrite
                // the first values read. A threshold actually read as 0 stays unsaved until a
                // nonzero value arrives.
                if (entropyFragment.savedReadThreshold == 0) {
                    entropyFragment.savedReadThreshold = entropyFragment.readThreshold;
                }
                // Same rule for the write threshold, written as an early return: it is saved only
                // if nothing was saved yet.
                if (entropyFragment.savedWriteThreshold != 0) {
                    return null;
                }
                entropyFragment.savedWriteThreshold = writeThreshold;
                return null;
            }
            default: {
                EntropyFragment entropyFragment = this.owner;
                int savedRead = entropyFragment.savedReadThreshold;
                entropyFragment.script.getClass();
                PreferenceUtils.setValue("kernel.random.read_wakeup_threshold", String.valueOf(savedRead));
                int savedWrite = entropyFragment.savedWriteThreshold;
                entropyFragment.script.getClass();
                PreferenceUtils.setValue("kernel.random.write_wakeup_threshold", String.valueOf(savedWrite));
                // Copies the saved values into the current fields so that the post-execute step
                // shows the restored numbers.
                entropyFragment.readThreshold = entropyFragment.savedReadThreshold;
                entropyFragment.writeThreshold = entropyFragment.savedWriteThreshold;
                entropyFragment.refreshState();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0: {
                EntropyFragment entropyFragment = this.owner;
                // Skips the UI updates once the fragment is detached, since the background work
                // can finish after that.
                if (!entropyFragment.isDetached()) {
                    entropyFragment.readSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment, entropyFragment.readThreshold));
                    entropyFragment.readValueText.setText(String.valueOf(entropyFragment.readThreshold));
                    entropyFragment.writeSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment, entropyFragment.writeThreshold));
                    entropyFragment.writeValueText.setText(String.valueOf(entropyFragment.writeThreshold));
                    // Only the read mode updates the pool size text; the restore mode leaves it
                    // unchanged.
                    entropyFragment.poolSizeText.setText(String.valueOf(entropyFragment.poolSize));
                    return;
                }
                return;
            }
            default: {
                EntropyFragment entropyFragment = this.owner;
                if (!entropyFragment.isDetached()) {
                    entropyFragment.readSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment, entropyFragment.readThreshold));
                    entropyFragment.readValueText.setText(String.valueOf(entropyFragment.readThreshold));
                    entropyFragment.writeSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment, entropyFragment.writeThreshold));
                    entropyFragment.writeValueText.setText(String.valueOf(entropyFragment.writeThreshold));
                    return;
                }
                return;
            }
        }
    }
}
