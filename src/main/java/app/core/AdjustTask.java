/*
 * Background task that writes one sound gain setting through SoundControl, picked by mode, and
 * then asks the owning fragment to refresh. Each run builds a new SoundControl from the fragment's
 * app context, unlocks it, writes, and locks it again. The paired headphone gains are read first
 * so that only one of the two values changes. Nothing happens after execution.
 */
package app.core;

import lib3c.lib3c_root;

public final class AdjustTask extends BackgroundTask {
    /**
     * Picks the target: 0 is the camMicGainSuffix file, 1 and 2 are the first and second headphone
     * gain, 3 and 4 are the first and second headphone PA gain, and any other value is the
     * micGainSuffix file.
     */
    public final int mode;
    public final SoundTweaksFragment owner;
    /**
     * The new setting. The two mic modes wrap a negative value into 0–255; the headphone modes
     * pass it on unchanged.
     */
    public final int value;

    public AdjustTask(SoundTweaksFragment owner, int value, int mode) {
        super();
        this.mode = mode;
        this.owner = owner;
        this.value = value;
    }

    @Override // app.core.BackgroundTask
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getAppContext());
                soundControl.setLocked(false);
                int mic_gain_db = this.value;
                // Wraps a negative gain into an unsigned byte, so -3 becomes 253, while values
                // from 0 to 255 stay as given.
                if (mic_gain_db < 0) {
                    mic_gain_db += 256;
                }
                // Version 1 files take the bare number. Other versions expect the number, a space
                // and SoundControl.checksum of it, as in "253 <checksum>".
                if (soundControl.version == 1) {
                    lib3c_root.echoToFile(String.valueOf(mic_gain_db), soundControl.basePath + soundControl.camMicGainSuffix, false);
                } else {
                    lib3c_root.echoToFile(mic_gain_db + " " + SoundControl.checksum(mic_gain_db, 0), soundControl.basePath + soundControl.camMicGainSuffix, false);
                }
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            case 1: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getAppContext());
                // Reads both current values so the untouched one is written back unchanged; only
                // index 0 is replaced here.
                int[] gains = soundControl.readHeadphoneGain();
                gains[0] = this.value;
                soundControl.setLocked(false);
                soundControl.writeHeadphoneGain(gains[0], gains[1]);
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            case 2: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getAppContext());
                int[] gains = soundControl.readHeadphoneGain();
                // Same read-modify-write as mode 1, except that the second value is replaced.
                gains[1] = this.value;
                soundControl.setLocked(false);
                soundControl.writeHeadphoneGain(gains[0], gains[1]);
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            case 3: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getAppContext());
                // The PA gain pair is handled like the headphone pair, through its own read and
                // write methods.
                int[] gains = soundControl.readHeadphonePaGain();
                gains[0] = this.value;
                soundControl.setLocked(false);
                soundControl.writeHeadphonePaGain(gains[0], gains[1]);
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            case 4: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getAppContext());
                int[] gains = soundControl.readHeadphonePaGain();
                gains[1] = this.value;
                soundControl.setLocked(false);
                soundControl.writeHeadphonePaGain(gains[0], gains[1]);
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            // Any mode outside 0 to 4 lands here and writes the micGainSuffix file, with the same
            // wrapping and version rule as mode 0.
            default: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getAppContext());
                soundControl.setLocked(false);
                int mic_gain_db = this.value;
                if (mic_gain_db < 0) {
                    mic_gain_db += 256;
                }
                if (soundControl.version == 1) {
                    lib3c_root.echoToFile(String.valueOf(mic_gain_db), soundControl.basePath + soundControl.micGainSuffix, false);
                } else {
                    lib3c_root.echoToFile(mic_gain_db + " " + SoundControl.checksum(mic_gain_db, 0), soundControl.basePath + soundControl.micGainSuffix, false);
                }
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
        }
    }

    @Override // app.core.BackgroundTask
    public final void onPostExecute(Object result) {
        // Every mode returns at once, so completion adds nothing beyond the refresh already
        // requested in doInBackground.
        switch (this.mode) {
            case 0:
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                return;
            case 4:
                return;
            default:
                return;
        }
    }
}
