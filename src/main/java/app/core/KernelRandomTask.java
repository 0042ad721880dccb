package app.core;

public final class KernelRandomTask extends BackgroundTask {
    public final int mode;
    public final EntropyFragment owner;

    public KernelRandomTask(EntropyFragment entropyFragment, int i) {
        super();
        this.mode = i;
        this.owner = entropyFragment;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // Mode 0 reads the current values; any other mode restores the saved thresholds.
        switch (this.mode) {
            case 0:
                Void[] voidArr = (Void[]) objArr;
                EntropyFragment entropyFragment = this.owner;
                entropyFragment.script.getClass();
                entropyFragment.poolSize = PreferenceUtils.getSysctlValue("kernel.random.poolsize");
                entropyFragment.script.getClass();
                entropyFragment.readThreshold = PreferenceUtils.getSysctlValue("kernel.random.read_wakeup_threshold");
                entropyFragment.script.getClass();
                int i = PreferenceUtils.getSysctlValue("kernel.random.write_wakeup_threshold");
                entropyFragment.writeThreshold = i;
                // The saved values are captured only once, while they are still 0, so later reads
                // do not overwrite the originals.
                if (entropyFragment.savedReadThreshold == 0) {
                    entropyFragment.savedReadThreshold = entropyFragment.readThreshold;
                }
                // Returns early once a write threshold is already saved.
                if (entropyFragment.savedWriteThreshold != 0) {
                    return null;
                }
                entropyFragment.savedWriteThreshold = i;
                return null;
            default:
                Void[] voidArr2 = (Void[]) objArr;
                EntropyFragment entropyFragment2 = this.owner;
                SysctlEntropyScript sysctlEntropyScript = entropyFragment2.script;
                int i2 = entropyFragment2.savedReadThreshold;
                sysctlEntropyScript.getClass();
                // Writes back the saved values and mirrors them into the fields before refreshing,
                // so the view shows what was written.
                PreferenceUtils.setValue("kernel.random.read_wakeup_threshold", String.valueOf(i2));
                SysctlEntropyScript sysctlEntropyScript2 = entropyFragment2.script;
                int i3 = entropyFragment2.savedWriteThreshold;
                sysctlEntropyScript2.getClass();
                PreferenceUtils.setValue("kernel.random.write_wakeup_threshold", String.valueOf(i3));
                entropyFragment2.readThreshold = entropyFragment2.savedReadThreshold;
                entropyFragment2.writeThreshold = entropyFragment2.savedWriteThreshold;
                entropyFragment2.refreshState();
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                Void voidR = (Void) obj;
                EntropyFragment entropyFragment = this.owner;
                // UI updates are skipped once the fragment is detached; only mode 0 also shows the
                // pool size.
                if (!entropyFragment.isDetached()) {
                    entropyFragment.readSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment, entropyFragment.readThreshold));
                    entropyFragment.readValueText.setText(String.valueOf(entropyFragment.readThreshold));
                    entropyFragment.writeSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment, entropyFragment.writeThreshold));
                    entropyFragment.writeValueText.setText(String.valueOf(entropyFragment.writeThreshold));
                    entropyFragment.poolSizeText.setText(String.valueOf(entropyFragment.poolSize));
                    return;
                }
                return;
            default:
                Void voidR2 = (Void) obj;
                EntropyFragment entropyFragment2 = this.owner;
                if (!entropyFragment2.isDetached()) {
                    entropyFragment2.readSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment2, entropyFragment2.readThreshold));
                    entropyFragment2.readValueText.setText(String.valueOf(entropyFragment2.readThreshold));
                    entropyFragment2.writeSeekBar.setProgress(EntropyFragment.toProgress(entropyFragment2, entropyFragment2.writeThreshold));
                    entropyFragment2.writeValueText.setText(String.valueOf(entropyFragment2.writeThreshold));
                    return;
                }
                return;
        }
    }
}
