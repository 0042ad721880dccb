/*
 * Background task that changes one channel of the speaker gain pair and then shows the result.
 * doInBackground reads the current pair through SoundControl, substitutes value into the left
 * (modes 0 and 1) or right (other modes) slot, unlocks, writes, reads back, relocks and refreshes
 * the owner fragment. onPostExecute copies the last read-back pair into the fragment's left and
 * right controls.
 */
package app.core;

import lib3c.lib3c_root;

public final class SpeakerGainTask extends BackgroundTask {
    public final int mode;
    public final SoundTweaksFragment owner;
    public final int value;
    /**
     * Latest gains read from the device, with left at index 0 and right at index 1. It is null
     * until the first read and is what onPostExecute displays.
     */
    public int[] values;

    public SpeakerGainTask(SoundTweaksFragment fragment, int value, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.value = value;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getContext());
                // The array returned by the read is changed in place, so values already holds the
                // requested gain before anything is written.
                int[] gains = soundControl.readSpeakerGain();
                this.values = gains;
                int gain = this.value;
                gains[0] = gain;
                // setLocked(false) and setLocked(true) bracket the write and read-back in all
                // three modes.
                soundControl.setLocked(false);
                int written = this.values[0];
                // Negative gains are shifted into 0..255 for the file, so -5 becomes 251 and 10
                // stays 10.
                if (written < 0) {
                    written += 256;
                }
                // Version 1 takes the bare number; other versions take the number, a space and
                // SoundControl.checksum(written, 0).
                if (soundControl.version == 1) {
                    lib3c_root.echoToFile(String.valueOf(written), soundControl.basePath + soundControl.speakerGainSuffix, false);
                } else {
                    lib3c_root.echoToFile(written + " " + SoundControl.checksum(written, 0), soundControl.basePath + soundControl.speakerGainSuffix, false);
                }
                int[] readBack = soundControl.readSpeakerGain();
                this.values = readBack;
                // If the left gain read back differs from the request, the gain is written to both
                // channels and read once more, with no further retry.
                if (readBack[0] != gain) {
                    soundControl.writeSpeakerGain(gain, gain);
                    this.values = soundControl.readSpeakerGain();
                }
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            case 1: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getContext());
                int[] gains = soundControl.readSpeakerGain();
                this.values = gains;
                int gain = this.value;
                gains[0] = gain;
                soundControl.setLocked(false);
                // The right gain read earlier is written back unchanged alongside the new left
                // gain.
                soundControl.writeSpeakerGain(this.values[0], this.values[1]);
                int[] readBack = soundControl.readSpeakerGain();
                this.values = readBack;
                if (readBack[0] != gain) {
                    soundControl.writeSpeakerGain(gain, gain);
                    this.values = soundControl.readSpeakerGain();
                }
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
            default: {
                SoundTweaksFragment fragment = this.owner;
                SoundControl soundControl = new SoundControl(fragment.getContext());
                int[] gains = soundControl.readSpeakerGain();
                this.values = gains;
                // Only the right channel changes in this mode, and there is no read-back check.
                gains[1] = this.value;
                soundControl.setLocked(false);
                soundControl.writeSpeakerGain(this.values[0], this.values[1]);
                this.values = soundControl.readSpeakerGain();
                soundControl.setLocked(true);
                fragment.refreshState();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        SoundTweaksFragment fragment = this.owner;
        switch (this.mode) {
            case 0: {
                int[] gains = this.values;
                // All three modes update the controls the same way. Nothing is shown when no read
                // happened, or when the left gain read back as 256; for example, left 120 sets
                // both sliders from the pair.
                if (gains != null) {
                    int left = gains[0];
                    if (left != 256) {
                        fragment.speakerLeft.setValue(left);
                        fragment.speakerRight.setValue(this.values[1]);
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                int[] gains = this.values;
                if (gains != null) {
                    int left = gains[0];
                    if (left != 256) {
                        fragment.speakerLeft.setValue(left);
                        fragment.speakerRight.setValue(this.values[1]);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                int[] gains = this.values;
                if (gains != null) {
                    int left = gains[0];
                    if (left != 256) {
                        fragment.speakerLeft.setValue(left);
                        fragment.speakerRight.setValue(this.values[1]);
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
